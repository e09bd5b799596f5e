/*
 * Turns the current project image, taken from TApp.exportProjectToBitmap, either into a JPEG file
 * under the external DroidTesla folder or into PNG bytes held in memory. The file path picks a
 * name that does not collide with an existing file, and the stream path first resizes the image to
 * 800 by 480. Both paths recycle the bitmaps they create once the data is written.
 */
package org.jalratec.droidtesla.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidteslapro.R;

public class UtilBitmap {
	public static Bitmap snapshot() {

		return TApp.getTApp().exportProjectToBitmap();
	}

	/**
	 * Name choice: for "amp" it tries amp.jpeg, then "amp (1).jpeg", "amp (2).jpeg" until one is
	 * free; writes at JPEG quality 100 and returns the absolute path; a failed mkdirs throws a
	 * RuntimeException, not an IOException.
	 */
	private static String exportToFile(final Bitmap bitmap,final String filename) throws IOException {

		// ================================= SDCARD =====================

		File sdcard = Environment.getExternalStorageDirectory();
		File tslaDirectory = new File(sdcard.getAbsoluteFile() + "/" + "DroidTesla");

		if (!tslaDirectory.exists()) {
			if (!tslaDirectory.mkdirs()) {
				throw new RuntimeException("Could not create directories, " + tslaDirectory.getAbsolutePath());
			}
		}

		int indexer = 0;
		String newFilename = filename+".jpeg";
		while (true) {
			if ((new File(tslaDirectory, newFilename)).exists()) {
				newFilename = filename + " (" + (++indexer) + ")" + ".jpeg";
			} else {
				break;
			}
		}

		String path = tslaDirectory.getAbsolutePath() + "/" + newFilename;
		try (FileOutputStream outputStream = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);		
			outputStream.flush();
		}
		
		return path;

	}
	
	public static String export(String filename) throws IOException {	
		
		Bitmap bitmap = snapshot();
		// A null snapshot is reported as an IOException carrying the empty-project text.
		if (bitmap == null)
			throw new IOException(TApp.getTApp().getString(R.string.empty_project));
		
		String path = exportToFile(bitmap, filename);
		
		// Recycled after writing, so the bitmap from snapshot is not usable afterwards.
		bitmap.recycle();		

		return path;
	}

	
	public static ByteArrayInputStream projectToStream() throws IOException{
		Bitmap bitmap = snapshot();
		// Stretched to a fixed 800 by 480 whatever the project's aspect ratio; the full-size
		// bitmap is recycled straight after.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 800, 480, true);
		bitmap.recycle();
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the whole image ends up as one
		// byte array in memory.
		scaled.compress(Bitmap.CompressFormat.PNG, 100,blob);
		scaled.recycle();		
		return new ByteArrayInputStream(blob.toByteArray());
	}	
	
}
