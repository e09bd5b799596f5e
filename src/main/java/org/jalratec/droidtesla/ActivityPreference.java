/*
 * Builds one preference screen from SettingsApp's four editor lists, each under its own titled
 * category, and saves SettingsApp in onPause. The theme chooser's listener keeps the theme editors
 * in step with the chosen theme.
 */
package org.jalratec.droidtesla;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.List;

import org.jalratec.droidtesla.electronics.editors.Editor;
import org.jalratec.droidtesla.electronics.editors.PreferenceEditArray;
import org.jalratec.droidteslapro.R;

/**
 * The app settings in four groups: simulation, workspace, theme and animation. Choosing another
 * theme shows that theme's values; the settings are saved when the screen is left.
 */
public class ActivityPreference extends PreferenceActivity {
	private SettingsApp mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = new SettingsApp(this);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(screen);
		add(screen, R.string.settings_spice, mSettings.createSpiceEditors());
		add(screen, R.string.settings_workspace, mSettings.createWorkspaceEditors());
		final List<Editor> theme = mSettings.createThemeEditors();
		add(screen, R.string.settings_theme, theme);
		add(screen, R.string.settings_animation, mSettings.createAnimationEditors());
		// The cast requires the editor keyed THEME to be a PreferenceEditArray; findPreference can
		// find it only because the groups were added above.
		final PreferenceEditArray choice = (PreferenceEditArray) screen.findPreference(Constants.THEME);
		choice.setOnPreferenceChangeListener((preference, value) -> {
			// The chooser's own change handling runs first; if it rejects the value, returning
			// false keeps the old one and the theme editors stay as they are.
			if (!choice.onPreferenceChange(preference, value))
				return false;
			mSettings.relaodTheme((String) value);
			// Each theme editor rereads its value after relaodTheme has loaded the new theme.
			for (Editor editor : theme)
				editor.update();
			return true;
		});
	}

	private void add(PreferenceScreen screen, int title, List<Editor> editors) {
		PreferenceCategory group = new PreferenceCategory(this);
		group.setTitle(title);
		screen.addPreference(group);
		for (Editor editor : editors)
			group.addPreference(editor.getPreference(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSettings.saveSettings();
	}
}
