package org.jalratec.droidtesla;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.jalratec.droidtesla.electronics.editors.Editor;

/**
 * The properties of one widget (extras PROPERTIES_ID, WIDGET_ID, WIDGET_NAME_ID), an editor each.
 * The edits are saved to the widget when the screen is left.
 */
public class ActivityElementProperties extends PreferenceActivity {
	private SettingsWidget mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("WIDGET_NAME_ID"));
		mSettings = new SettingsWidget(getIntent().getLongExtra("PROPERTIES_ID", 0));
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		for (Editor editor : mSettings.createEditors())
			screen.addPreference(editor.getPreference(this));
		setPreferenceScreen(screen);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SettingsWidget.saveSettings(new long[] { mSettings.getNativeInstance() });
	}
}
