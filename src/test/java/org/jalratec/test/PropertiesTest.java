/*
 * Checks the element properties screen: how it is reached from the workspace, what it lists, and
 * how each kind of editor writes back into the element's values. Helpers place an element in
 * Workspace.current, select it, press the CommandProperties button and build the started
 * PreferenceActivity; click, ok and first then act on a preference row and its dialog. Native
 * graphics mode lets picture render the project into a real bitmap, so a change of value can be
 * seen as changed pixels.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.commands.toolbar.CommandProperties;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import tesla.stub.Painter;
import tesla.stub.Workspace;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertiesTest extends AppTest {

	/**
	 * Clicks every touchable view of the given class, then runs the main looper over 300 ms of
	 * clock time so work posted with a delay also runs.
	 */
	static void touch(ActivityWorkspace aw, Class<? extends View> type) {
		for (View v : aw.getWindow().getDecorView().getTouchables())
			if (type.isInstance(v))
				v.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	/** Places an element of that type, selects it, taps Properties: the screen started, or null. */
	static Intent tapProperties(ActivityWorkspace aw, String type) {
		Workspace ws = Workspace.current();
		// Clearing the selection first means only the new element is selected when Properties is
		// pressed.
		ws.cancelSelection();
		// Each new element goes 150 px further right per element already placed, e.g. the third at
		// x = 400, so taps do not land on earlier ones.
		Workspace.Item e = ws.addElement(type, "", 150 * ws.elements().size() + 100, 300);
		ws.tap(e.x, e.y, null);
		idle();
		touch(aw, CommandProperties.class);
		// Null when Properties started nothing, as while the simulation runs.
		return shadowOf(aw).getNextStartedActivity();
	}

	static <A extends PreferenceActivity> ActivityController<A> open(Class<A> type, Intent intent) {
		ActivityController<A> a = Robolectric.buildActivity(type, intent).setup();
		idle();
		return a;
	}

	/** Clicks the row of a key; a dialog editor opens its dialog. */
	static Preference click(PreferenceActivity a, String key) {
		Preference p = a.findPreference(key);
		ListView list = a.getListView();
		// Finds the row holding this very Preference object and clicks it, which for a
		// DialogPreference opens its dialog.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) == p)
				list.performItemClick(null, i, i);
		idle();
		return p;
	}

	static void ok(Preference p) {
		Dialog d = ((DialogPreference) p).getDialog();
		// Only a showing dialog is confirmed, so a preference whose click opened no dialog is left
		// as it is.
		if (d != null && d.isShowing())
			((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Depth first, a parent before its children, so the list order follows the view tree.
	 */
	static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	static <T extends View> T first(Preference p, Class<T> type) {
		// The first match in that order; a dialog with no such view makes get(0) throw.
		return all(((DialogPreference) p).getDialog().getWindow().getDecorView(), type, new ArrayList<>()).get(0);
	}

	/** On a new element's properties: clicks a property, fills its dialog, OK, back; the element's values. */
	static Map<String, String> edit(ActivityWorkspace aw, String type, String key, Consumer<Preference> fill) {
		Intent intent = tapProperties(aw, type);
		ActivityController<ActivityElementProperties> a = open(ActivityElementProperties.class, intent);
		Preference p = click(a.get(), key);
		fill.accept(p);
		if (p instanceof DialogPreference)
			ok(p);
		// The element's values are read only after the screen is torn down, looked up by the
		// WIDGET_ID the intent carried.
		a.pause().stop().destroy();
		return Workspace.current().item(intent.getLongExtra("WIDGET_ID", 0)).values;
	}

	static Bitmap picture() {
		// 800 x 200 ARGB bitmap that Painter fills with the current project.
		Bitmap b = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
		Painter.drawProject(Workspace.current(), b);
		return b;
	}

	@Test
	public void propertiesButtonListsTheElementsPropertiesAndSavingShowsTheValue() {
		ActivityWorkspace aw = startWorkspace();
		Intent intent = tapProperties(aw, "resistor");
		Bitmap before = picture();
		ActivityController<ActivityElementProperties> a = open(ActivityElementProperties.class, intent);
		assertEquals("Resistor", a.get().getTitle());
		assertEquals(1, a.get().getPreferenceScreen().getPreferenceCount());
		Preference p = click(a.get(), "resistance");
		assertEquals("Resistance", p.getTitle());
		first(p, EditText.class).setText("2.2");
		ok(p);
		a.pause().stop().destroy();
		Workspace.Item r = Workspace.current().elements().get(0);
		// 2.2 typed into resistance is stored with its unit as 2.2 K, the drawing changes, and
		// undo brings back 1 K.
		assertEquals("2.2 K", r.values.get("resistance"));
		assertFalse(picture().sameAs(before));
		TApp.getTApp().undo();
		assertEquals("1 K", Workspace.current().elements().get(0).values.get("resistance"));
	}

	static void doubleTap(ActivityWorkspace aw, float x, float y) {
		View surface = aw.findViewById(R.id.surface_view_workspace);
		// Down, up, down, up at one point, 60 ms apart, make a double tap; then 400 ms of looper
		// time lets the gesture finish.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++)
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	@Test
	public void doubleTapOpensPropertiesButNothingOpensThemWhileTheSimulationRuns() {
		ActivityWorkspace aw = startWorkspace();
		Workspace.Item r = Workspace.current().addElement("resistor", "", 300, 300);
		doubleTap(aw, 300, 300);
		Intent intent = shadowOf(aw).getNextStartedActivity();
		assertEquals(ActivityElementProperties.class.getName(), intent.getComponent().getClassName());
		assertEquals(r.id, intent.getLongExtra("WIDGET_ID", 0));
		// Once start is pressed, neither a double tap nor the Properties button starts the screen.
		touch(aw, CommandStartStop.class);
		doubleTap(aw, 300, 300);
		assertNull(shadowOf(aw).getNextStartedActivity());
		assertNull(tapProperties(aw, "resistor"));
	}

	@Test
	public void everyEditorKindChangesItsProperty() {
		ActivityWorkspace aw = startWorkspace();
		// A switch's closed row has no dialog; clicking it alone sets the value to true.
		assertEquals("true", edit(aw, "switch", "closed", p -> {}).get("closed"));
		assertEquals("2.5", edit(aw, "lamp", "power", p -> first(p, EditText.class).setText("2.5")).get("power"));
		assertEquals("150", edit(aw, "npn", "beta", p -> first(p, EditText.class).setText("150")).get("beta"));
		assertEquals("200000", edit(aw, "opamp", "gain", p -> first(p, EditText.class).setText("200000")).get("gain"));
		assertEquals("1N4001", edit(aw, "diode", "model", p -> first(p, EditText.class).setText("1N4001")).get("model"));
		// The second entry of the waveform list dialog is expected to store square.
		assertEquals("square", edit(aw, "ac_voltage", "waveform",
				p -> ((AlertDialog) ((DialogPreference) p).getDialog()).getListView().performItemClick(null, 1, 1)).get("waveform"));
		assertEquals("#FF00FF00", edit(aw, "led", "color", p -> {
			List<SeekBar> bars = all(((DialogPreference) p).getDialog().getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
			// Setting the second bar to 0 and the third to 255 is expected to give #FF00FF00.
			bars.get(1).setProgress(0);
			bars.get(2).setProgress(255);
		}).get("color"));
		assertEquals("500", edit(aw, "oscilloscope", "oscilloscope_width", p -> first(p, SeekBar.class).setProgress(500)).get("oscilloscope_width"));
	}
}
