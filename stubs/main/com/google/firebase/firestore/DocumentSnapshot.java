// Stands in for Cloud Firestore's document snapshot.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

public class DocumentSnapshot {

	private final String id;
	final Map<String, Object> data;

	DocumentSnapshot(String id, Map<String, Object> data) {
		this.id = id;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	/** A new T (no-argument constructor) whose fields are filled from the stored keys of their names. */
	public <T> T toObject(Class<T> type) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T object = constructor.newInstance();
			for (Field f : FirebaseFirestore.fields(type)) {
				if (data.containsKey(f.getName())) f.set(object, data.get(f.getName()));
			}
			return object;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
