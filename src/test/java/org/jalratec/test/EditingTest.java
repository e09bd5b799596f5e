/*
 * Exercises the workspace editor through its own UI. Toolbar buttons are clicked and the drawing
 * surface gets synthetic touch events. Results are read from Workspace.current(), from toasts and
 * from pixels drawn off the surface. ConnectTest reuses these static helpers, which assume the
 * w1280dp-h800dp screen so that view coordinates match the scene. Each helper that causes UI work
 * idles the main looper before returning, so assertions see the settled state.
 */
package org.jalratec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.SettingsApp;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.commands.toolbar.ButtonCommand;
import org.jalratec.droidtesla.commands.toolbar.CommandAdd;
import org.jalratec.droidtesla.commands.toolbar.CommandConnect;
import org.jalratec.droidtesla.commands.toolbar.CommandDelete;
import org.jalratec.droidtesla.commands.toolbar.CommandFlip;
import org.jalratec.droidtesla.commands.toolbar.CommandFullscreen;
import org.jalratec.droidtesla.commands.toolbar.CommandInsert;
import org.jalratec.droidtesla.commands.toolbar.CommandRotate;
import org.jalratec.droidtesla.commands.toolbar.CommandSendToBack;
import org.jalratec.droidtesla.commands.toolbar.CommandShowMenu;
import org.jalratec.droidtesla.commands.toolbar.CommandShowMore;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidtesla.commands.toolbar.CommandUndoRedo;
import org.jalratec.droidtesla.commands.toolbar.menu.MenuPopup;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.visual.TUIView;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tesla.stub.Workspace;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
public class EditingTest extends AppTest {

	/** The workspace on the screen the test's qualifiers give. */
	static ActivityWorkspace open() {
		// startWorkspace returns with work still queued on the main looper; idling runs it before
		// the test touches any view.
		ActivityWorkspace aw = startWorkspace();
		idle();
		return aw;
	}

	/** The shown toolbar button of that class and command, or null. */
	static <T extends ButtonCommand> T button(ActivityWorkspace aw, Class<T> type, String command) {
		// getTouchables descends only into visible children, so a hidden button is not found and
		// null means it is not on screen. The command string is read from the button's private
		// field.
		for (View v : aw.getWindow().getDecorView().getTouchables())
			if (type.isInstance(v) && command.equals(ReflectionHelpers.getField(v, "command")))
				return type.cast(v);
		return null;
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	/** A single tap on the surface at view coordinates (the scene's, at the start). */
	static void tap(ActivityWorkspace aw, float x, float y) {
		View surface = aw.findViewById(R.id.surface_view_workspace);
		// Down and up share the down time t, and the up comes 20 ms later, as in a quick tap.
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the looper by 400 ms runs work the tap posts with a delay, before the caller
		// checks the result.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/** Places a resistor at each point given as x, y, then drops the pending element. */
	static Workspace place(ActivityWorkspace aw, float... xy) {
		// Opening the Basic category shows its strip, whose first entry is the resistor.
		click(button(aw, CommandAdd.class, "Basic"));
		click(((ViewGroup) aw.findViewById(R.id.circuits_container)).getChildAt(0).findViewById(R.id.icon_add_element));
		// xy is read in pairs; an odd count throws at the last index.
		for (int i = 0; i < xy.length; i += 2)
			tap(aw, xy[i], xy[i + 1]);
		// Tapping the category again drops the pending element, so later taps on the surface place
		// nothing.
		click(button(aw, CommandAdd.class, "Basic"));
		return Workspace.current();
	}

	static int pixel(ActivityWorkspace aw, int x, int y) {
		View surface = aw.findViewById(R.id.surface_view_workspace);
		// Each call draws into a new bitmap the size of the surface, so the pixel reflects the
		// current scene; x and y must lie inside the surface.
		Bitmap b = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** The strip's labels, laid out at their own size. */
	static String names(ViewGroup strip) {
		StringBuilder s = new StringBuilder();
		// UNSPECIFIED lets the strip and its labels take their natural width; the layout pass then
		// gives each label a real width to compare with its text.
		int any = View.MeasureSpec.UNSPECIFIED;
		strip.measure(any, any);
		strip.layout(0, 0, strip.getMeasuredWidth(), strip.getMeasuredHeight());
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView label = strip.getChildAt(i).findViewById(R.id.text_add_element);
			// each label shows whole on one line
			assertTrue(label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
			s.append(label.getText()).append(' ');
		}
		// trim drops the final space; an empty strip gives an empty string.
		return s.toString().trim();
	}

	@Test
	public void placesTheTappedElementUntilTheCategoryIsTappedAgain() {
		ActivityWorkspace aw = open();
		CommandAdd basic = button(aw, CommandAdd.class, "Basic");
		click(basic);
		ViewGroup strip = aw.findViewById(R.id.circuits_container);
		assertEquals("Resistor Capacitor Inductor Ground Switch Lamp", names(strip));
		click(strip.getChildAt(0).findViewById(R.id.icon_add_element));
		tap(aw, 300, 400);
		tap(aw, 600, 400);
		Workspace ws = Workspace.current();
		Workspace.Item r1 = ws.elements().get(0);
		// A resistor placed by a tap at (300, 400) reports its centre at y 405.
		assertEquals("R1 300.0 405.0 R2", r1.name + " " + r1.x + " " + r1.y + " " + ws.elements().get(1).name);
		assertTrue(ws.isModified());
		// x 270 is 30 px left of R1's centre, on its drawn end, which has a fixed colour.
		assertEquals(0xFFECEFF1, pixel(aw, 270, 405));
		CommandStartStop start = button(aw, CommandStartStop.class, "start");
		click(start);
		// A tap while the simulation runs must not place a third resistor, as the count after
		// stopping shows.
		tap(aw, 900, 400);
		View timer = aw.findViewById(R.id.timer_widget);
		// A sample time text with trailing spaces must fit within the timer view's width.
		assertTrue(((Paint) ReflectionHelpers.getField(timer, "paint")).measureText("123.45 ms   ") <= timer.getWidth());
		click(start);
		assertEquals(2, ws.elements().size());
		click(basic);
		// One second of looper time passes before the strip's height is checked to be 0.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, aw.findViewById(R.id.circuits_scrollbar).getLayoutParams().height);
		// With the strip closed no element is pending, so this tap adds nothing.
		tap(aw, 900, 400);
		assertEquals(2, ws.elements().size());
	}

	@Test
	public void tapsSelectAndDeselectAndTheToolbarFollows() {
		ActivityWorkspace aw = open();
		// With nothing selected, the delete button is not shown.
		assertEquals(null, button(aw, CommandDelete.class, "delete"));
		place(aw, 300, 400);
		// One tap on the resistor's centre selects it and brings up the rotate, delete, flip and
		// send-to-back buttons, but not connect.
		tap(aw, 300, 405);
		assertEquals(1, Workspace.current().selection().size());
		for (String c : new String[] { "left", "right" })
			assertTrue(button(aw, CommandRotate.class, c).isShown());
		assertTrue(button(aw, CommandDelete.class, "delete").isShown());
		assertTrue(button(aw, CommandFlip.class, "vertikal").isShown());
		assertTrue(button(aw, CommandSendToBack.class, "back").isShown());
		assertEquals(null, button(aw, CommandConnect.class, "connect"));
		// A tap on empty surface clears the selection and hides the selection commands again.
		tap(aw, 900, 600);
		assertTrue(Workspace.current().selection().isEmpty());
		assertEquals(null, button(aw, CommandRotate.class, "left"));
		assertEquals(null, button(aw, CommandSendToBack.class, "back"));
	}

	@Test
	public void rotatesFlipsSendsToBackAndDeletes() {
		ActivityWorkspace aw = open();
		Workspace ws = place(aw, 300, 400, 600, 400);
		Workspace.Item r1 = ws.elements().get(0);
		tap(aw, 300, 405);
		click(button(aw, CommandRotate.class, "right"));
		assertEquals(1, r1.rotation);
		// After the rotation, a point 30 px above the centre lies on the resistor's drawing and
		// shows its colour.
		assertEquals(0xFFFF8F00, pixel(aw, 300, 375));
		click(button(aw, CommandRotate.class, "left"));
		// Rotating left returns rotation to 0; each flip button sets its own flag.
		click(button(aw, CommandFlip.class, "horizontal"));
		click(button(aw, CommandFlip.class, "vertikal"));
		assertEquals("0 true true", r1.rotation + " " + r1.flipH + " " + r1.flipV);
		// After these taps and send-to-back, the test expects R2 at index 0, the back of the
		// element list.
		tap(aw, 300, 405);
		tap(aw, 600, 405);
		click(button(aw, CommandSendToBack.class, "back"));
		assertEquals("R2", ws.elements().get(0).name);
		tap(aw, 300, 405);
		// Deleting the selected R1 leaves R2 as the only element.
		click(button(aw, CommandDelete.class, "delete"));
		assertEquals(1, ws.elements().size());
		assertEquals("R2", ws.elements().get(0).name);
	}

	@Test
	public void undoAndRedoStepThroughTheEdits() {
		ActivityWorkspace aw = open();
		Workspace ws = place(aw, 300, 400);
		tap(aw, 300, 405);
		click(button(aw, CommandRotate.class, "right"));
		CommandUndoRedo undo = button(aw, CommandUndoRedo.class, "undo"), redo = button(aw, CommandUndoRedo.class, "redo");
		// Undo goes back over the rotation first and then over the placement; a third undo finds
		// nothing and shows the no_undo toast.
		click(undo);
		assertEquals(0, ws.elements().get(0).rotation);
		click(undo);
		assertTrue(ws.elements().isEmpty());
		click(undo);
		assertEquals(aw.getString(R.string.no_undo), ShadowToast.getTextOfLatestToast());
		// Redo replays the placement and then the rotation; a third redo shows no_redo.
		click(redo);
		click(redo);
		assertEquals(1, ws.elements().get(0).rotation);
		click(redo);
		assertEquals(aw.getString(R.string.no_redo), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the menu, touches the item and checks that the menu closed. */
	static void menu(ActivityWorkspace aw, int item) {
		// The menu opens from the show-menu button whose command is horizontal; its popup is read
		// from that button's private field.
		CommandShowMenu show = button(aw, CommandShowMenu.class, "horizontal");
		click(show);
		MenuPopup popup = ReflectionHelpers.getField(show, "menu");
		click(popup.getContentView().findViewById(item));
		// Clicking an item must close the popup, so the next menu call starts with it closed.
		assertFalse(popup.isShowing());
	}

	@Test
	@Config(qualifiers = "w300dp")
	public void menuItemsRunTheirCommands() {
		ActivityWorkspace aw = open();
		place(aw, 150, 200);
		View surface = aw.findViewById(R.id.surface_view_workspace);
		long t = SystemClock.uptimeMillis();
		// A drag from x 250 to -150 along y 300, with every event stamped t; the second resistor
		// is then placed at the same view point as the first.
		for (int x = 250; x >= -150; x -= 100)
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 250 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 300, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -150, 300, 0));
		place(aw, 150, 200);
		TUIView view = (TUIView) surface;
		RectF bounds = TApp.getTApp().getProjectBounds();
		menu(aw, R.id.menu_center);
		// Centring puts the centre of the project bounds under view x 150, the middle of the 300
		// px width, at one view pixel per scene unit.
		assertEquals(bounds.centerX(), view.toSceneX(150), 0.1);
		assertEquals(1, view.toSceneX(1) - view.toSceneX(0), 0.001);
		menu(aw, R.id.menu_fit_to_window);
		// Fitting scales the bounds plus 45 units to the 300 px width; for example, bounds 255
		// wide give 300 / (255 + 45) = 1.
		assertEquals(300 / (bounds.width() + 45), 1 / (view.toSceneX(1) - view.toSceneX(0)), 0.01);
		// The vertical centre of the bounds sits at the view's vertical middle.
		assertEquals(bounds.centerY(), view.toSceneY(view.getHeight() / 2f), 0.1);
		menu(aw, R.id.menu_one_hundred_zoom);
		assertEquals(1, view.toSceneX(1) - view.toSceneX(0), 0.001);
		// With element_show_value off, new elements hide their value; element 0 was placed earlier
		// and keeps showing its value.
		new SettingsApp(null).writeBooleanValue("element_show_value", false);
		Workspace ws = place(aw, 150, 200);
		assertEquals("true false", ws.elements().get(0).showValue + " " + ws.elements().get(2).showValue);
		// Applying the label settings carries the setting over to existing elements too.
		menu(aw, R.id.menu_apply_label_settings);
		assertFalse(ws.elements().get(0).showValue);
		menu(aw, R.id.menu_keyboard);
		assertTrue(shadowOf((InputMethodManager) aw.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		menu(aw, R.id.menu_save);
		// Save opens the file manager activity.
		assertEquals(ActivityFileManager.class.getName(), shadowOf(aw).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startStopMoreInsertAndFullscreenFollowTheirCode() {
		ActivityWorkspace aw = open();
		// The start button toggles the engine: the first click starts it and the second stops it.
		click(button(aw, CommandStartStop.class, "start"));
		assertTrue(Engine.getInstance().isStarted());
		click(button(aw, CommandStartStop.class, "start"));
		assertFalse(Engine.getInstance().isStarted());
		click(button(aw, CommandAdd.class, "Basic"));
		// More hides the category strip's scroll area entirely (GONE).
		click(button(aw, CommandShowMore.class, "more"));
		assertEquals(View.GONE, aw.findViewById(R.id.circuits_scrollbar).getVisibility());
		Workspace ws = place(aw, 300, 400);
		tap(aw, 300, 405);
		// Insert with one resistor selected must leave the project XML unchanged.
		String before = ws.toXml();
		click(button(aw, CommandInsert.class, "insert"));
		assertEquals(before, ws.toXml());
		// No fullscreen button is shown on this screen.
		for (View v : aw.getWindow().getDecorView().getTouchables())
			assertFalse(v instanceof CommandFullscreen);
	}

	@Test
	public void theStripOffersWhatTheProjectKindAllows() {
		ActivityWorkspace aw = open();
		// In the project the app opens with, the Subcircuit strip is empty.
		click(button(aw, CommandAdd.class, "Subcircuit"));
		ViewGroup strip = aw.findViewById(R.id.circuits_container);
		assertEquals("", names(strip));
		// startNew(false) switches to a new project. After idling, Instruments is absent, and
		// Sources and Subcircuit offer other elements.
		TApp.getTApp().startNew(false);
		idle();
		assertEquals(null, button(aw, CommandAdd.class, "Instruments"));
		click(button(aw, CommandAdd.class, "Sources"));
		assertEquals("DC voltage DC current", names(strip));
		click(button(aw, CommandAdd.class, "Subcircuit"));
		assertEquals("Pin", names(strip));
	}
}
