// Stands in for Cloud Firestore's query: equality filters, ordering on fields, a cursor after the
// given values of the ordering fields, and a limit, applied in that order.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

	public enum Direction {ASCENDING, DESCENDING}

	final FirebaseFirestore firestore;
	final String path;
	private List<String> filterFields = new ArrayList<>();
	private List<Object> filterValues = new ArrayList<>();
	private List<String> orderFields = new ArrayList<>();
	private List<Direction> directions = new ArrayList<>();
	private long limit = Long.MAX_VALUE;
	private Object[] cursor;

	Query(FirebaseFirestore firestore, String path) {
		this.firestore = firestore;
		this.path = path;
	}

	private Query copy() {
		Query q = new Query(firestore, path);
		q.filterFields.addAll(filterFields);
		q.filterValues.addAll(filterValues);
		q.orderFields.addAll(orderFields);
		q.directions.addAll(directions);
		q.limit = limit;
		q.cursor = cursor;
		return q;
	}

	public Query whereEqualTo(String field, Object value) {
		Query q = copy();
		q.filterFields.add(field);
		q.filterValues.add(value);
		return q;
	}

	public Query orderBy(String field, Direction direction) {
		Query q = copy();
		q.orderFields.add(field);
		q.directions.add(direction);
		return q;
	}

	public Query limit(long limit) {
		Query q = copy();
		q.limit = limit;
		return q;
	}

	public Query startAfter(Object... values) {
		Query q = copy();
		q.cursor = values;
		return q;
	}

	public Task<QuerySnapshot> get() {
		List<DocumentSnapshot> found = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> e : firestore.documents(path).entrySet()) {
			boolean match = true;
			for (int i = 0; i < filterFields.size() && match; i++) {
				match = Objects.equals(e.getValue().get(filterFields.get(i)), filterValues.get(i));
			}
			if (match) found.add(new DocumentSnapshot(e.getKey(), e.getValue()));
		}
		// Documents lacking an ordering field stay here and sort as null, first when ascending,
		// while Cloud Firestore leaves them out of ordered queries; ties keep stored order, not
		// Firestore's document-id order.
		found.sort((a, b) -> compare(a.data, orderValues(b.data)));
		if (cursor != null) found.removeIf(d -> compare(d.data, cursor) <= 0);
		return Tasks.forResult(new QuerySnapshot(new ArrayList<>(found.subList(0, (int) Math.min(limit, found.size())))));
	}

	private Object[] orderValues(Map<String, Object> data) {
		Object[] values = new Object[orderFields.size()];
		for (int i = 0; i < values.length; i++) values[i] = data.get(orderFields.get(i));
		return values;
	}

	/** Compares a document with the values of the ordering fields, in this query's order. */
	@SuppressWarnings("unchecked")
	private int compare(Map<String, Object> data, Object[] values) {
		for (int i = 0; i < values.length && i < orderFields.size(); i++) {
			Object a = data.get(orderFields.get(i)), b = values[i];
			int c;
			if (a == null || b == null) c = a == b ? 0 : a == null ? -1 : 1;
			else if (a instanceof Number && b instanceof Number) c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
			else c = ((Comparable<Object>) a).compareTo(b);
			if (c != 0) return directions.get(i) == Direction.DESCENDING ? -c : c;
		}
		return 0;
	}
}
