// Stands in for Cloud Firestore: documents are kept in memory, per collection, as maps made from
// the stored objects' fields (field name = key; static, transient and @Exclude fields left out).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

	private static final FirebaseFirestore instance = new FirebaseFirestore();
	private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

	public static FirebaseFirestore getInstance() {
		return instance;
	}

	public CollectionReference collection(String path) {
		return new CollectionReference(this, path);
	}

	/** Forgets every document. */
	public Task<Void> clearPersistence() {
		// Unlike Cloud Firestore, whose clearPersistence only drops the local cache and keeps
		// server documents, this stub deletes every stored document.
		collections.clear();
		return Tasks.forResult(null);
	}

	Map<String, Map<String, Object>> documents(String path) {
		return collections.computeIfAbsent(path, k -> new LinkedHashMap<>());
	}

	static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic() || f.isAnnotationPresent(Exclude.class)) continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> toMap(Object data) throws IllegalAccessException {
		if (data instanceof Map) return new HashMap<>((Map<String, Object>) data);
		Map<String, Object> map = new HashMap<>();
		for (Field f : fields(data.getClass())) map.put(f.getName(), f.get(data));
		return map;
	}
}
