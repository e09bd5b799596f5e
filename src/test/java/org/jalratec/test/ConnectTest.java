/*
 * Drives the Connect dialog through the UI. Two resistors are placed and selected, and the dialog
 * comes either from the Connect toolbar button or from tapping a terminal. A terminal is checked
 * in each radio group and a dialog button is pressed. Results are read back from
 * Workspace.current() as wires and terminal label flags, and from drawn pixels. The surface
 * helpers come from EditingTest, and this class sets the same window size, so its coordinates hold
 * here too.
 */
package org.jalratec.test;

import static org.jalratec.test.EditingTest.button;
import static org.jalratec.test.EditingTest.click;
import static org.jalratec.test.EditingTest.menu;
import static org.jalratec.test.EditingTest.open;
import static org.jalratec.test.EditingTest.pixel;
import static org.jalratec.test.EditingTest.place;
import static org.jalratec.test.EditingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.ConnectionManager;
import org.jalratec.droidtesla.commands.toolbar.CommandConnect;
import org.jalratec.droidtesla.commands.toolbar.CommandUndoRedo;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tesla.stub.Workspace;
import tesla.stub.Workspace.Item;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
public class ConnectTest extends AppTest {

	/** R1 at (300, 405) and R2 at (600, 405), both selected, and the dialog of the Connect button. */
	static AlertDialog connectDialog(ActivityWorkspace aw) {
		// Placing at y 400 puts each resistor's centre at y 405, which is where the two taps below
		// land to select them.
		place(aw, 300, 400, 600, 400);
		tap(aw, 300, 405);
		tap(aw, 600, 405);
		// With a single element selected, button returns null for Connect (see EditingTest), so
		// both taps must select for this click to work.
		click(button(aw, CommandConnect.class, "connect"));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * group is the id of a RadioGroup; i is the index of the RadioButton in it to check.
	 */
	static void choose(AlertDialog d, int group, int i) {
		((RadioButton) ((RadioGroup) d.findViewById(group)).getChildAt(i)).setChecked(true);
	}

	/**
	 * Idling after the click lets work posted to the main looper run before the caller asserts.
	 */
	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		AppTest.idle();
	}

	/**
	 * element indexes the workspace's element list in its current order; i indexes that element's
	 * terminal list.
	 */
	static Item terminal(int element, int i) {
		return Workspace.current().elements().get(element).terminals.get(i);
	}

	@Test
	public void connectsTheChosenTerminalsOfTwoSelectedElements() {
		ActivityWorkspace aw = open();
		AlertDialog d = connectDialog(aw);
		assertEquals("R1 R2", ((TextView) d.findViewById(R.id.element_1)).getText() + " "
				+ ((TextView) d.findViewById(R.id.element_2)).getText());
		// Opening the dialog makes the terminal labels of both elements visible.
		assertTrue(terminal(0, 1).label.visible && terminal(1, 0).label.visible);
		// x 450 is midway between the resistors, where a wire from R1 to R2 passes; the pixel is
		// taken before the wire exists.
		int before = pixel(aw, 450, 405);
		// The left group lists R1's terminals and the right group R2's, so this picks terminal 1
		// of R1 and terminal 0 of R2.
		choose(d, R.id.left, 1);
		choose(d, R.id.right, 0);
		press(d, DialogInterface.BUTTON_POSITIVE);
		Item wire = Workspace.current().wires().get(0);
		assertSame(terminal(0, 1), wire.from);
		assertSame(terminal(1, 0), wire.to);
		// The new wire is drawn through (450, 405), so the pixel there changes.
		assertNotEquals(before, pixel(aw, 450, 405));
		assertFalse(terminal(0, 1).label.visible);
		// One undo removes the wire, so connecting is a single undoable edit.
		click(button(aw, CommandUndoRedo.class, "undo"));
		assertTrue(Workspace.current().wires().isEmpty());
	}

	@Test
	public void cancelConnectsNothing() {
		ActivityWorkspace aw = open();
		AlertDialog d = connectDialog(aw);
		choose(d, R.id.left, 0);
		choose(d, R.id.right, 1);
		// Cancel adds no wire even though a terminal was checked in each group.
		press(d, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Workspace.current().wires().isEmpty());
	}

	@Test
	public void tappingATerminalOffersTheSelectedElementsTerminals() {
		ActivityWorkspace aw = open();
		place(aw, 300, 400, 600, 400);
		tap(aw, 600, 405);
		// (270, 405) is 30 px left of R1's centre, on its terminal 0; with R2 selected, the dialog
		// opens for R2 alone.
		tap(aw, 270, 405);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("R2", ((TextView) d.findViewById(R.id.element_1)).getText());
		// Only one element is offered, so the right group is hidden and the left group holds R2's
		// two terminals.
		assertEquals(View.GONE, d.findViewById(R.id.right).getVisibility());
		assertEquals(2, ((RadioGroup) d.findViewById(R.id.left)).getChildCount());
		choose(d, R.id.left, 1);
		press(d, DialogInterface.BUTTON_POSITIVE);
		Item wire = Workspace.current().wires().get(0);
		// The tapped terminal becomes the wire's start, and the terminal chosen on the selected
		// element becomes its end.
		assertSame(terminal(0, 0), wire.from);
		assertSame(terminal(1, 1), wire.to);
	}

	@Test
	public void colourAllWiresChangesHowWiresAreDrawn() {
		ActivityWorkspace aw = open();
		AlertDialog d = connectDialog(aw);
		choose(d, R.id.left, 1);
		choose(d, R.id.right, 0);
		press(d, DialogInterface.BUTTON_POSITIVE);
		int plain = pixel(aw, 450, 405);
		menu(aw, R.id.menu_colored_all_the_wires);
		// With all wires coloured, the wire pixel takes a fixed colour; uncolouring restores the
		// plain drawing.
		assertEquals(0xFF4FC3F7, pixel(aw, 450, 405));
		menu(aw, R.id.menu_uncolored_all_the_wires);
		assertEquals(plain, pixel(aw, 450, 405));
	}

	@Test
	public void theDialogShowsLabelsWhileOpenAndUnregistersWhenDismissed() {
		ActivityWorkspace aw = open();
		AlertDialog d = connectDialog(aw);
		// The activity keeps its listeners in a private list; the ConnectionManager is looked up
		// there so that its onStop can be called directly.
		List<?> listeners = ReflectionHelpers.getField(aw, "listeners");
		ConnectionManager cm = null;
		for (Object l : listeners)
			cm = l instanceof ConnectionManager ? (ConnectionManager) l : cm;
		for (Item t : Workspace.current().elements().get(1).terminals)
			assertTrue(t.label.visible);
		// Stopping dismisses the dialog, removes the manager from the list and hides the terminal
		// labels of every element.
		cm.onStop(aw);
		AppTest.idle();
		assertFalse(d.isShowing());
		assertFalse(listeners.contains(cm));
		for (Item e : Workspace.current().elements())
			for (Item t : e.terminals)
				assertFalse(t.label.visible);
	}
}
