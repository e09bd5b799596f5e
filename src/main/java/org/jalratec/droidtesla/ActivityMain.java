/*
 * Launcher screen: two buttons lead into ActivityWorkspace, as a plain start or with a
 * new-subcircuit request, and onResume rebuilds one shared-project list per category. Picking a
 * project downloads it to a local file and opens the workspace on it. REORDER_TO_FRONT brings an
 * existing workspace forward, and its onNewIntent then carries out the request.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jalratec.droidtesla.commands.toolbar.CreateSubcircuitInfo;
import org.jalratec.droidtesla.firedb.WebAdapter;
import org.jalratec.droidtesla.firedb.model.Category;
import org.jalratec.droidtesla.firedb.model.Project;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

/**
 * The launcher: the licence on first start (what is new after an update), then the way into the
 * workspace, and the shared projects.
 */
public class ActivityMain extends Activity implements WebAdapter.ProjectSelectedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.button_workspace).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWorkspace();
			}
		});
		findViewById(R.id.button_new_subcircuit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Once "do not show again" is ticked, the workspace starts the subcircuit itself.
				if (PreferenceManager.getDefaultSharedPreferences(ActivityMain.this).getBoolean("create_subcircuit_info", false))
					startActivity(new Intent(ActivityMain.this, ActivityWorkspace.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
							.putExtra(Constants.REQUEST_TO_OPEN_OR_START, Constants.NEW_SUBCIRCUIT));
				else
					new CreateSubcircuitInfo().info(ActivityMain.this);
			}
		});
		TInfo.show(this);
	}

	public void showWorkspace() {
		Intent intent = new Intent(this, ActivityWorkspace.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showSharedProjects();
	}

	/** One list per category, four projects at a time, more on demand; MY_CIRCUITS only when signed in. */
	private void showSharedProjects() {
		ViewGroup lists = findViewById(R.id.shared_projects);
		// Every resume rebuilds the lists from scratch; without this, the views from the last
		// visit would be added a second time.
		lists.removeAllViews();
		// Decoded once and shared by every category's adapter.
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.dr_logo);
		String[] names = getResources().getStringArray(R.array.categories);
		for (Category category : Category.values()) {
			// MY_CIRCUITS needs a signed-in user and is left out otherwise.
			if (category == Category.MY_CIRCUITS && FirebaseAuth.getInstance().getCurrentUser() == null)
				continue;
			WebAdapter adapter = new WebAdapter(this, logo, category);
			adapter.setListener(this);
			RecyclerView list = new RecyclerView(this);
			list.setAdapter(adapter);
			// The first page loads at once; the More button below asks the same adapter to load
			// again.
			adapter.load();
			TextView title = new TextView(this);
			// The categories string array is indexed by enum ordinal, so its order must match
			// Category's declaration order.
			title.setText(names[category.ordinal()]);
			Button more = new Button(this);
			more.setText(R.string.label_more);
			more.setOnClickListener(v -> adapter.load());
			lists.addView(title);
			lists.addView(list);
			lists.addView(more);
		}
	}

	/** Fetches the project's file into the Download folder and opens it in the workspace. */
	@Override
	public void onItemClick(Project project) {
		// Target path: files/<DOWNLOAD_FILE>/<project id>.
		File file = new File(new File(getFilesDir(), Util.DOWNLOAD_FILE), project.id);
		// The object lives at <user_key>/<id> in Storage. getBytes refuses anything larger than 10
		// << 20 = 10,485,760 bytes (10 MiB), and that failure also shows the
		// failed_to_open_project toast.
		FirebaseStorage.getInstance().getReference().child(project.user_key).child(project.id).getBytes(10 << 20).addOnSuccessListener(bytes -> {
			try {
				Files.write(file.toPath(), bytes);
			} catch (IOException e) {
				Toast.makeText(this, R.string.failed_to_open_project, Toast.LENGTH_LONG).show();
				// A write failure stops here, so the workspace is never opened on a missing or
				// partial file.
				return;
			}
			startActivity(new Intent(this, ActivityWorkspace.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
					.putExtra(Constants.REQUEST_TO_OPEN_OR_START, Constants.PROJECT)
					.putExtra(Constants.REQUEST_OPEN_PROJECT_KEY_PROJECT, file.getAbsolutePath()));
		}).addOnFailureListener(e -> Toast.makeText(this, R.string.failed_to_open_project, Toast.LENGTH_LONG).show());
	}
}
