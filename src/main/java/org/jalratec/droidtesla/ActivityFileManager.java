/*
 * Browses the app's files folder as a list: show() reloads mDir's entries, the path label and the
 * paste button, and navigation and file operations end by calling it. The FILE_ACTION extra picks
 * the mode; NOTING, the default, means open and hides the save bar. A long press records a copy or
 * move in mClip or starts rename or delete, and run() makes every TFileManager call and turns
 * failures into toasts.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.jalratec.droidteslapro.R;

/**
 * Folders and project files under the app's files folder (its Subcircuits folder holds the chips).
 * FILE_ACTION NOTING opens: a tap on a file returns it; SAVE and SAVE_AS return the file named in
 * the name field. A long press offers rename, copy, move and delete; the buttons go up, make a
 * folder and paste what was copied or moved.
 */
public class ActivityFileManager extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	private TFileAction mAction;
	/**
	 * mRoot stays the files folder; mDir is the folder on screen, and the up button never takes it
	 * above mRoot.
	 */
	private File mRoot, mDir;
	private ArrayList<TFile> mFiles;
	/**
	 * The pending copy or move; null hides the paste button. Pasting a move clears it, while a
	 * copied file can be pasted again.
	 */
	private TFileActionOnFile mClip;
	private ListView mList;
	private EditText mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager);
		mAction = TFileAction.getEnum(getIntent().getIntExtra("FILE_ACTION", TFileAction.NOTING.getVal()));
		mRoot = mDir = getFilesDir();
		mList = (ListView) findViewById(R.id.file_list);
		mName = (EditText) findViewById(R.id.file_name);
		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(this);
		for (int id : new int[] { R.id.file_up, R.id.file_new_folder, R.id.file_paste, R.id.file_save })
			findViewById(id).setOnClickListener(this);
		boolean open = mAction == TFileAction.NOTING;
		findViewById(R.id.file_save_bar).setVisibility(open ? View.GONE : View.VISIBLE);
		setTitle(open ? R.string.menu_open_project : mAction == TFileAction.SAVE ? R.string.menu_save : R.string.menu_save_as);
		show();
	}

	/**
	 * The path label is mDir relative to mRoot plus a slash: the root shows "/", and a folder
	 * files/Subcircuits shows "/Subcircuits/".
	 */
	private void show() {
		mFiles = TFileManager.get(mDir);
		mList.setAdapter(new ArrayAdapter<TFile>(this, android.R.layout.simple_list_item_1, mFiles));
		((TextView) findViewById(R.id.file_path)).setText(mDir.getAbsolutePath().substring(mRoot.getAbsolutePath().length()) + "/");
		findViewById(R.id.file_paste).setVisibility(mClip == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TFile file = mFiles.get(position);
		// A folder is entered in every mode; a file is returned at once when opening, and in save
		// mode it only fills the name field so the user can keep or change the name.
		if (file.isDirectory()) {
			mDir = new File(file.getAbsolutePath());
			show();
		} else if (mAction == TFileAction.NOTING) {
			done(Constants.REQUEST_OPEN_PROJECT_KEY_PROJECT, file);
		} else {
			mName.setText(file.getName());
		}
	}

	@Override
	public void onClick(View v) {
		// Any view not matched by the first three ids is the save button, which needs a non-blank
		// name and returns a new TFile with the trimmed name inside mDir.
		if (v.getId() == R.id.file_up) {
			if (!mDir.equals(mRoot))
				mDir = mDir.getParentFile();
			show();
		} else if (v.getId() == R.id.file_new_folder) {
			ask(R.string.file_new_folder, null);
		} else if (v.getId() == R.id.file_paste) {
			run(TFileAction.PASTE, new File(mClip.fileAbsolutePath), null);
		} else if (mName.getText().toString().trim().isEmpty()) {
			Toast.makeText(this, R.string.file_name_empty, Toast.LENGTH_SHORT).show();
		} else {
			done(Constants.REQUEST_SAVE_PROJECT_KEY_PROJECT, new TFile(new File(mDir, mName.getText().toString().trim())));
		}
	}

	/** Returns the file with the extras it was asked with (HelperSaveProject's kind of new project). */
	private void done(String key, TFile file) {
		// The result data is the starting intent itself, so every extra the caller put in comes
		// back with the file.
		setResult(RESULT_OK, getIntent().putExtra(key, file));
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final File file = new File(mFiles.get(position).getAbsolutePath());
		String[] items = { getString(R.string.file_rename), getString(R.string.file_copy), getString(R.string.file_move),
				getString(R.string.file_delete) };
		new AlertDialog.Builder(this).setTitle(file.getName()).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The index follows the items array: 0 rename, 1 copy, 2 move, 3 delete. Copy and
				// move only record the file until paste.
				if (which == 0) {
					ask(R.string.file_rename, file);
				} else if (which == 3) {
					run(TFileAction.DELETE, file, null);
				} else {
					mClip = new TFileActionOnFile(file.getAbsolutePath(), which == 1 ? TFileAction.COPY : TFileAction.MOVE);
					show();
				}
			}
		}).show();
		return true;
	}

	/** Asks a name: for a new folder (file null) or for renaming file. */
	private void ask(int title, final File file) {
		final EditText edit = new EditText(this);
		edit.setText(file == null ? "" : file.getName());
		new AlertDialog.Builder(this).setTitle(title).setView(edit)
				.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						run(file == null ? TFileAction.NEW_DIR : TFileAction.RENAME, file, edit.getText().toString().trim());
					}
				}).setNegativeButton(R.string.label_cancel, null).show();
	}

	/** Carries out an action through TFileManager; a failure shows its message. */
	private void run(TFileAction action, File file, String name) {
		try {
			if (action == TFileAction.DELETE) {
				TFileManager.delete(file);
			} else if (action == TFileAction.PASTE) {
				// The clip's own action decides; the clipped path is copied or moved into the
				// folder now shown.
				if (mClip.action == TFileAction.COPY) {
					TFileManager.copy(file, mDir);
				} else {
					TFileManager.move(file, mDir);
					mClip = null;
				}
			} else {
				// Rename and new folder share this branch: an empty name, or an existing file or
				// folder at the target, raises a TFileException whose message the catch shows.
				if (name.isEmpty())
					throw new TFileException(R.string.file_name_empty);
				// A new folder goes into mDir; a renamed file stays in its own parent folder.
				File dest = new File(file == null ? mDir : file.getParentFile(), name);
				if (dest.exists())
					throw new TFileException(dest.isDirectory() ? R.string.folder_already_exist : R.string.file_already_exist, name);
				if (file == null)
					TFileManager.createDir(mDir, name);
				else
					TFileManager.renameFile(file, dest);
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		show();
	}
}
