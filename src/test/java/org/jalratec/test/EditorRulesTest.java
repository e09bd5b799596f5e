/*
 * Checks how the element properties screen validates input. A value is entered in a preference
 * dialog and OK is pressed. Then the preference summary, the rejection toast and, after the
 * activity is paused, the value stored on the workspace item are compared.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.jalratec.test.PropertiesTest.*;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.engine.UnitMeasurement;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tesla.stub.Workspace;

public class EditorRulesTest extends AppTest {

	/**
	 * Builds the preference's row view against the activity's list and reads its standard summary
	 * text.
	 */
	static String summary(PreferenceActivity a, Preference p) {
		return ((TextView) p.getView(null, a.getListView()).findViewById(android.R.id.summary)).getText().toString();
	}

	static boolean rejectionShown() {
		// A rejection is recognised only by the ending of the latest toast.
		return ShadowToast.getTextOfLatestToast().endsWith("is out of range");
	}

	@Test
	public void aFormattedNumberTakesThePrefixChosenAndANegativeOneIsRejected() {
		Intent intent = tapProperties(startWorkspace(), "resistor");
		ActivityController<ActivityElementProperties> a = open(ActivityElementProperties.class, intent);
		Preference p = click(a.get(), "resistance");
		first(p, EditText.class).setText("4.7");
		first(p, Spinner.class).setSelection(UnitMeasurement.UNITS.indexOf(UnitMeasurement.MICRO));
		idle();
		ok(p);
		// 4.7 with the micro prefix shows as 4.7 μΩ.
		assertEquals("4.7 \u03BC\u03A9", summary(a.get(), p));
		click(a.get(), "resistance");
		first(p, EditText.class).setText("-1");
		ok(p);
		// -1 is refused, so the summary keeps the old value and the rejection toast appears.
		assertEquals("4.7 \u03BC\u03A9", summary(a.get(), p));
		assertTrue(rejectionShown());
		a.pause();
		// Pausing stores the value on the item with its prefix but without the unit symbol.
		assertEquals("4.7 \u03BC", Workspace.current().item(intent.getLongExtra("WIDGET_ID", 0)).values.get("resistance"));
	}

	@Test
	public void aSeekBarValueSnapsDownToAStepOf25AndOneBelowTheMinimumIsRejected() {
		Intent intent = tapProperties(startWorkspace(), "oscilloscope");
		ActivityController<ActivityElementProperties> a = open(ActivityElementProperties.class, intent);
		Preference p = click(a.get(), "oscilloscope_width");
		first(p, SeekBar.class).setProgress(437);
		ok(p);
		// 437 snaps down to a step of 25: 437 / 25 = 17.48, and 17 × 25 = 425.
		assertEquals("425 px", summary(a.get(), p));
		click(a.get(), "oscilloscope_width");
		first(p, SeekBar.class).setProgress(60);
		ok(p);
		// 60 lies below the minimum, so 425 stays.
		assertEquals("425 px", summary(a.get(), p));
		assertTrue(rejectionShown());
		a.pause();
		assertEquals("425", Workspace.current().item(intent.getLongExtra("WIDGET_ID", 0)).values.get("oscilloscope_width"));
	}
}
