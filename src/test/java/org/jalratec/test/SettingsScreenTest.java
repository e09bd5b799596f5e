/*
 * Opens the settings screen through the workspace menu and checks its groups, that a colour or
 * theme change is kept and shows in the drawn workspace, and that SettingsApp refuses bad values.
 * settings presses the menu command, reaches into its popup to press Settings, and builds the
 * started ActivityPreference; the static helpers of PropertiesTest then drive the preference rows
 * and dialogs.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.jalratec.test.PropertiesTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jalratec.droidtesla.ActivityPreference;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.SettingsApp;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.commands.toolbar.CommandShowMenu;
import org.jalratec.droidtesla.commands.toolbar.menu.MenuPopup;
import org.jalratec.droidtesla.electronics.editors.ValueValidationException;
import org.jalratec.droidtesla.engine.UnitMeasurement;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest extends AppTest {

	/** Menu, Settings: the settings screen started. */
	static ActivityController<ActivityPreference> settings(ActivityWorkspace aw) {
		// The first pass opens the popup; the second finds the command whose private menu field is
		// now set and clicks Settings inside it.
		for (View v : aw.getWindow().getDecorView().getTouchables())
			if (v instanceof CommandShowMenu)
				v.performClick();
		idle();
		for (View v : aw.getWindow().getDecorView().getTouchables())
			if (v instanceof CommandShowMenu && ReflectionHelpers.getField(v, "menu") != null)
				((MenuPopup) ReflectionHelpers.getField(v, "menu")).getContentView().findViewById(R.id.menu_settings).performClick();
		idle();
		return open(ActivityPreference.class, shadowOf(aw).getNextStartedActivity());
	}

	static List<SeekBar> bars(Preference p) {
		return all(((DialogPreference) p).getDialog().getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
	}

	@Test
	public void menuSettingsShowsTheFourGroups() {
		PreferenceScreen s = settings(startWorkspace()).get().getPreferenceScreen();
		String titles = "";
		// Joins each group's title with its child count, e.g. Workspace 3.
		for (int i = 0; i < s.getPreferenceCount(); i++)
			titles += s.getPreference(i).getTitle() + " " + ((PreferenceGroup) s.getPreference(i)).getPreferenceCount() + ", ";
		assertEquals("Simulation (SPICE) 3, Workspace 3, Theme 7, Current animation 3, ", titles);
	}

	@Test
	public void aChangedColourIsKeptAndDrawnOnTheWorkspace() throws Exception {
		ActivityWorkspace aw = startWorkspace();
		ActivityController<ActivityPreference> a = settings(aw);
		Preference p = click(a.get(), "background_color");
		// Setting the second bar to 255 is expected to make the background #FFFF0000, seen both at
		// pixel (0, 0) and in the theme file.
		bars(p).get(1).setProgress(255);
		ok(p);
		a.pause().stop().destroy();
		assertEquals(0xFFFF0000, picture().getPixel(0, 0));
		// Reads the settings folder through the private dirSetings method.
		File dir = ReflectionHelpers.callInstanceMethod(TApp.getTApp(), "dirSetings");
		assertTrue(new String(Files.readAllBytes(new File(dir, "theme_black_v4.xml").toPath()), "UTF-8").contains("#FFFF0000"));
	}

	@Test
	public void choosingTheLightThemeShowsItsValues() {
		ActivityWorkspace aw = startWorkspace();
		ActivityController<ActivityPreference> a = settings(aw);
		CheckBoxPreference grid = (CheckBoxPreference) a.get().findPreference("show_grid");
		assertTrue(grid.isChecked());
		Preference theme = click(a.get(), "theme");
		((AlertDialog) ((DialogPreference) theme).getDialog()).getListView().performItemClick(null, 1, 1);
		idle();
		assertFalse(grid.isChecked());
		a.pause().stop().destroy();
		assertEquals(0xFFFFFFFF, picture().getPixel(0, 0));
	}

	@Test
	public void valuesOutOfRangeOrOfAnotherKindAreRejected() {
		ActivityController<ActivityPreference> a = settings(startWorkspace());
		Preference p = click(a.get(), "itl1");
		// 0 is out of range for itl1, so the stored text stays 100.
		first(p, EditText.class).setText("0");
		ok(p);
		assertEquals("100", ((EditTextPreference) p).getText());
		SettingsApp s = new SettingsApp(a.get());
		assertEquals(UnitMeasurement.getUnit("p"), s.readFormattedValueUnit("gmin"));
		// Each write must throw ValueValidationException: a width of 20000, a boolean on a colour
		// key, and an integer on reltol; the AssertionError from fail is not caught, so a write
		// that passes fails the test.
		for (Runnable write : new Runnable[] { () -> s.writeSeekBarValue("canvas_width", 20000),
				() -> s.writeBooleanValue("background_color", true), () -> s.writeIntegerValue("reltol", 1) })
			try {
				write.run();
				fail();
			} catch (ValueValidationException expected) {
			}
		// The refused width left the stored value at 1900.
		assertEquals(1900, s.readSeekBarValue("canvas_width"));
	}
}
