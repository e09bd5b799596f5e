/*
 * Lists the file names in the examples assets folder and, on a tap, returns the tapped name to the
 * caller under REQUEST_OPEN_EXAMPLE_KEY_FILE with RESULT_OK.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.jalratec.droidtesla.util.TFileUtils;
import org.jalratec.droidteslapro.R;

/**
 * The examples shipped in assets/examples; a tap returns the chosen one's name.
 */
public class ActivityExamples extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Shared by the adapter and the click handler, so a list position is also an index into this
	 * array.
	 */
	private String[] mExamples;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_examples);
		mExamples = TFileUtils.list(getAssets(), Constants.EXAMPLES_ASSETS_FOLDER);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mExamples));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra(Constants.REQUEST_OPEN_EXAMPLE_KEY_FILE, mExamples[position]));
		finish();
	}
}
