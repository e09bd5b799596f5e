// Stands in for Cloud Firestore's collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference extends Query {

	CollectionReference(FirebaseFirestore firestore, String path) {
		super(firestore, path);
	}

	public DocumentReference document(String id) {
		return new DocumentReference(firestore, path, id);
	}

	/** Stores data under a new id. */
	public Task<DocumentReference> add(Object data) {
		// The ids made here are 32 hex digits, unlike Firestore's 20-character auto ids.
		DocumentReference document = document(UUID.randomUUID().toString().replace("-", ""));
		Task<Void> set = document.set(data);
		return set.isSuccessful() ? Tasks.forResult(document) : Tasks.forException(set.getException());
	}
}
