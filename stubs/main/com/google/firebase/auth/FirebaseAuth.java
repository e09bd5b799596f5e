// Stands in for Firebase Authentication: a plain sign-in by name, kept in memory; no user until
// signIn. The same name always gets the same uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

	private static final FirebaseAuth instance = new FirebaseAuth();
	private static FirebaseUser user;

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public FirebaseUser getCurrentUser() {
		return user;
	}

	public Task<FirebaseUser> signIn(String name) {
		if (name == null || name.trim().isEmpty()) return Tasks.forException(new IllegalArgumentException("empty name"));
		name = name.trim();
		user = new FirebaseUser(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString(), name);
		return Tasks.forResult(user);
	}

	public void signOut() {
		user = null;
	}
}
