// Stands in for Cloud Storage for Firebase's reference: a path below FirebaseStorage's root folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

	private final String path;

	StorageReference(String path) {
		this.path = path;
	}

	public StorageReference child(String name) {
		return new StorageReference(path.isEmpty() ? name : path + "/" + name);
	}

	public String getPath() {
		return "/" + path;
	}

	/** The local file that holds this reference's bytes. */
	public File getFile() {
		return new File(FirebaseStorage.root, path);
	}

	public Task<StorageReference> putBytes(byte[] bytes) {
		try {
			File file = getFile();
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), bytes);
			return Tasks.forResult(this);
		} catch (IOException e) {
			return Tasks.forException(e);
		}
	}

	/** Fails when the file is missing or larger than maxDownloadSizeBytes. */
	public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
		File file = getFile();
		if (file.length() > maxDownloadSizeBytes) return Tasks.forException(new IOException(getPath() + " is larger than " + maxDownloadSizeBytes + " bytes"));
		try {
			return Tasks.forResult(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return Tasks.forException(e);
		}
	}
}
