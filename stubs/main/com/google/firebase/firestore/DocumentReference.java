// Stands in for Cloud Firestore's document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

	private final FirebaseFirestore firestore;
	private final String path;
	private final String id;

	DocumentReference(FirebaseFirestore firestore, String path, String id) {
		this.firestore = firestore;
		this.path = path;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Stores data (an object or a Map) under this id, replacing what was there. */
	public Task<Void> set(Object data) {
		try {
			firestore.documents(path).put(id, FirebaseFirestore.toMap(data));
			return Tasks.forResult(null);
		} catch (IllegalAccessException e) {
			return Tasks.forException(e);
		}
	}
}
