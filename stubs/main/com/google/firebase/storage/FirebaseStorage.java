// Stands in for Cloud Storage for Firebase: files are kept under a local root folder (the app
// sets it to its files folder).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

	private static final FirebaseStorage instance = new FirebaseStorage();
	static File root = new File(System.getProperty("java.io.tmpdir"), "storage");

	public static FirebaseStorage getInstance() {
		return instance;
	}

	public static void setRoot(File folder) {
		root = folder;
	}

	public StorageReference getReference() {
		return new StorageReference("");
	}
}
