package org.jalratec.droidtesla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.jalratec.droidteslapro.R;

/**
 * The launcher: the licence on first start (what is new after an update), then the way into the
 * workspace.
 */
public class ActivityMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.button_workspace).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWorkspace();
			}
		});
		TInfo.show(this);
	}

	public void showWorkspace() {
		Intent intent = new Intent(this, ActivityWorkspace.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
