/*
 * Uploads in three chained steps, each started only from the previous one's success listener: the
 * project file's bytes to <uid>/<file_name>, a PNG snapshot of the open project to
 * <uid>/<file_name>.png, then the Project document. A failure at any step shows upload_failed with
 * its message and stops the chain. The screen closes only after the document is added.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jalratec.droidtesla.firedb.model.Project;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.BuildConfig;
import org.jalratec.droidteslapro.R;

/**
 * Shares the saved project (extras file_name, file_path): its file and picture go to Storage under
 * <user_key>/<id>, then a Project document to "Projects".
 */
public class ActivityUpload extends Activity {

	/**
	 * Indexed by the upload_type spinner position, so the spinner's entries must be in this order.
	 */
	private static final String[] TYPES = {"DIGITAL", "ANALOG", "MIX", "SUBCIRCUITS"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		findViewById(R.id.button_upload).setOnClickListener(v -> upload());
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void upload() {
		String name = getIntent().getStringExtra("file_name");
		String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		byte[] file;
		try {
			// A read failure is reported and nothing is uploaded.
			file = Files.readAllBytes(new File(getIntent().getStringExtra("file_path")).toPath());
		} catch (IOException e) {
			failed(e);
			return;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The snapshot is taken and compressed at tap time, before any upload starts; PNG is
		// lossless, so the quality of 100 is ignored.
		TApp.getTApp().exportProjectToBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
		// Built once, with the time of the tap, and added unchanged after both files are stored.
		Project project = new Project(TYPES[((Spinner) findViewById(R.id.upload_type)).getSelectedItemPosition()], uid, name,
				text(R.id.upload_title), text(R.id.upload_description), ((CheckBox) findViewById(R.id.upload_public)).isChecked(),
				System.currentTimeMillis(), 0, 0, 0, BuildConfig.VERSION_NAME);
		StorageReference folder = FirebaseStorage.getInstance().getReference().child(uid);
		folder.child(name).putBytes(file).addOnFailureListener(this::failed).addOnSuccessListener(f ->
			folder.child(name + ".png").putBytes(png.toByteArray()).addOnFailureListener(this::failed).addOnSuccessListener(p ->
				FirebaseFirestore.getInstance().collection(Util.Projects).add(project).addOnFailureListener(this::failed).addOnSuccessListener(d -> {
					Toast.makeText(this, R.string.project_uploaded, Toast.LENGTH_SHORT).show();
					finish();
				})));
	}

	private void failed(Exception e) {
		Toast.makeText(this, getString(R.string.upload_failed, e.getMessage()), Toast.LENGTH_LONG).show();
	}
}
