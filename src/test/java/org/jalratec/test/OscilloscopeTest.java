/*
 * Tests the floating oscilloscope that appears on the main view when an Oscilloscope element is
 * placed: its drawing, dragging, resizing, its properties shortcuts, and deletion with undo. No
 * screen qualifiers are set, so layout forces a 1280x800 pass by hand after the activity's own
 * pass. withOscilloscope repeats that pass once the scope exists. The button helper walks the
 * whole view tree and fails with the command name instead of returning null. ExportTest builds on
 * withOscilloscope, button and click.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.commands.toolbar.ButtonCommand;
import org.jalratec.droidtesla.commands.toolbar.CommandAdd;
import org.jalratec.droidtesla.commands.toolbar.CommandDelete;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidtesla.commands.toolbar.CommandUndoRedo;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeCanvas;
import org.jalratec.droidtesla.visual.oscilloscope.OscilloscopeUIContainer;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import tesla.stub.Workspace;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OscilloscopeTest extends AppTest {

	/** Lays the screen out at 1280x800, after the host's own layout pass (at its smaller window size). */
	static void layout(ActivityWorkspace aw) {
		// Idling first lets the activity's own layout run at the default window size; the forced
		// pass afterwards overrides it.
		idle();
		View root = aw.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
	}

	/** The toolbar button of that class and command, shown or not. */
	static <T extends ButtonCommand> T button(ActivityWorkspace aw, Class<T> type, String command) {
		// Hidden buttons are found too, since find walks every child regardless of visibility.
		T found = find(aw.findViewById(R.id.main_view), type, command);
		if (found == null)
			throw new AssertionError(command);
		return found;
	}

	/**
	 * The search is depth-first with the parent before its children; the first match wins.
	 */
	private static <T extends ButtonCommand> T find(View v, Class<T> type, String command) {
		if (type.isInstance(v) && command.equals(ReflectionHelpers.getField(v, "command")))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, command);
			if (found != null)
				return found;
		}
		return null;
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time equals event time, since each event here is sent on its own at once.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void tap(ActivityWorkspace aw, float x, float y) {
		View surface = aw.findViewById(R.id.surface_view_workspace);
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		// Unlike EditingTest.tap, down and up carry the same time.
		touch(surface, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/** The workspace laid out at 1280x800 with an oscilloscope placed from the Instruments strip at (600, 200). */
	static ActivityWorkspace withOscilloscope() {
		ActivityWorkspace aw = startWorkspace();
		layout(aw);
		// The first entry in the Instruments strip is the oscilloscope element, named OSC1 once
		// placed.
		click(button(aw, CommandAdd.class, "Instruments"));
		ViewGroup strip = aw.findViewById(R.id.circuits_container);
		click(strip.getChildAt(0).findViewById(R.id.icon_add_element));
		tap(aw, 600, 200);
		// Tapping the category again drops the pending element; the second layout pass covers the
		// new scope container.
		click(button(aw, CommandAdd.class, "Instruments"));
		layout(aw);
		return aw;
	}

	static OscilloscopeUIContainer scope(ActivityWorkspace aw) {
		ViewGroup main = aw.findViewById(R.id.main_view);
		// The scope container is the last child of the main view; the result is null when it is
		// absent, as after deletion.
		View last = main.getChildAt(main.getChildCount() - 1);
		return last instanceof OscilloscopeUIContainer ? (OscilloscopeUIContainer) last : null;
	}

	static OscilloscopeCanvas canvas(ActivityWorkspace aw) {
		// The drawing canvas is the first child of the oscilloscope view group.
		return (OscilloscopeCanvas) ((ViewGroup) scope(aw).findViewById(R.id.oscilloscope)).getChildAt(0);
	}

	static Workspace.Item element() {
		return Workspace.current().elements().get(0);
	}

	@Test
	public void placingShowsTheOscilloscopeDrawnWithItsName() {
		ActivityWorkspace aw = withOscilloscope();
		OscilloscopeUIContainer scope = scope(aw);
		assertEquals("OSC1", ((TextView) scope.findViewById(R.id.text_oscilloscope_name)).getText());
		// 400x300 is the canvas size of a newly placed scope.
		assertEquals(400, canvas(aw).getWidth());
		assertEquals(300, canvas(aw).getHeight());
		// frame, grid, trace (RGB_565, so the low bits of each colour differ)
		Bitmap screen = canvas(aw).getBitmap();
		// The mask also drops alpha, so only RGB is compared.
		assertEquals(0xF0D050, screen.getPixel(0, 10) & 0xF0F0F0);
		assertEquals(0x404040, screen.getPixel(40, 10) & 0xF0F0F0);
		assertEquals(0x60B060, screen.getPixel(200, 150) & 0xF0F0F0);
		// (20, 10) lies between the frame at x 0 and the grid line at x 40, and stays black.
		assertEquals(0, screen.getPixel(20, 10) & 0xF0F0F0);
	}

	@Test
	public void draggingMovesItAndKeepsTheMarginsButNotWhileRunning() {
		ActivityWorkspace aw = withOscilloscope();
		OscilloscopeUIContainer scope = scope(aw);
		ViewGroup main = aw.findViewById(R.id.main_view);
		// Offsets 200 and 150 hit the centre of the 400x300 scope.
		float x = scope.getLeft() + 200, y = scope.getTop() + 150;
		touch(main, MotionEvent.ACTION_DOWN, x, y);
		touch(main, MotionEvent.ACTION_MOVE, x + 30, y - 20);
		touch(main, MotionEvent.ACTION_UP, x + 30, y - 20);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) scope.getLayoutParams();
		// Dragging 30 right and 20 up gives a left margin of 40 and a bottom margin of 30, and the
		// same numbers are stored in the element's values.
		assertEquals("40 30", p.leftMargin + " " + p.bottomMargin);
		assertEquals("40 30", element().values.get("oscilloscope_left_margin") + " " + element().values.get("oscilloscope_bottom_margin"));
		click(button(aw, CommandStartStop.class, "start"));
		// After the simulation starts, the screen is laid out again before the same drag, which
		// must leave the margins as they were.
		layout(aw);
		x = scope.getLeft() + 200;
		y = scope.getTop() + 150;
		touch(main, MotionEvent.ACTION_DOWN, x, y);
		touch(main, MotionEvent.ACTION_MOVE, x + 30, y - 20);
		touch(main, MotionEvent.ACTION_UP, x + 30, y - 20);
		assertEquals("40 30", p.leftMargin + " " + p.bottomMargin);
	}

	@Test
	public void theHandleResizesItAndTheSizeIsKept() {
		ActivityWorkspace aw = withOscilloscope();
		View handle = scope(aw).findViewById(R.id.resize_container);
		// The handle drag grows the scope by the move: 400 + 100 = 500 wide and 300 + 50 = 350
		// high, and the container width follows the canvas.
		touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
		touch(handle, MotionEvent.ACTION_MOVE, 100, 50);
		touch(handle, MotionEvent.ACTION_UP, 100, 50);
		layout(aw);
		assertEquals(500, scope(aw).getWidth());
		assertEquals(500, canvas(aw).getWidth());
		assertEquals(350, canvas(aw).getHeight());
		// The new size is stored in the element's values.
		assertEquals("500 350", element().values.get("oscilloscope_width") + " " + element().values.get("oscilloscope_height"));
	}

	@Test
	public void titleAndPropertiesButtonOpenTheElementsProperties() {
		ActivityWorkspace aw = withOscilloscope();
		click(scope(aw).findViewById(R.id.button_oscilloscope_properties));
		Intent opened = shadowOf(aw).getNextStartedActivity();
		assertEquals(ActivityElementProperties.class.getName(), opened.getComponent().getClassName());
		// The intent names the element by its id and by its type name.
		assertEquals(element().id, opened.getLongExtra("WIDGET_ID", 0));
		assertEquals("Oscilloscope", opened.getStringExtra("WIDGET_NAME_ID"));
		click(scope(aw).findViewById(R.id.text_oscilloscope_name));
		// 200 ms of looper time pass before the started activity is read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(element().id, shadowOf(aw).getNextStartedActivity().getLongExtra("WIDGET_ID", 0));
	}

	@Test
	public void deletingTheElementRemovesItAndUndoBringsItBack() {
		ActivityWorkspace aw = withOscilloscope();
		// The scope element sits at (600, 200), so this tap selects it for deletion.
		tap(aw, 600, 200);
		click(button(aw, CommandDelete.class, "delete"));
		// Deleting the element removes its container from the main view.
		assertNull(scope(aw));
		click(button(aw, CommandUndoRedo.class, "undo"));
		assertEquals("OSC1", ((TextView) scope(aw).findViewById(R.id.text_oscilloscope_name)).getText());
		// Undo rebuilds the container with the activity as its context.
		assertSame(aw, scope(aw).getContext());
	}
}
