/*
 * Checks two coordinators without any screen: the selection model that relays selection events to
 * its listeners, and the toolbar command manager that holds a single active command. Listener
 * calls are recorded as text, and a stub command counts its cancellations and exposes a pending
 * action.
 */
package org.jalratec.test;

import static org.jalratec.droidtesla.commands.toolbar.PendingToolbarAction.PendingActionType.AddElement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.jalratec.droidtesla.commands.toolbar.ActiveToolbarCommand;
import org.jalratec.droidtesla.commands.toolbar.PendingToolbarAction;
import org.jalratec.droidtesla.commands.toolbar.ToolbarCommandManager;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidtesla.visual.WidgetSelectionAction;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidtesla.visual.WidgetSelectionModel;
import org.junit.Test;

public class SelectionRulesTest {

	/**
	 * The first list is the added widgets; the varargs become the removed ones.
	 */
	static WidgetSelectionEvent event(ArrayList<Widget> added, Widget... removed) {
		return new WidgetSelectionEvent("", WidgetSelectionAction.WIDGET_ADDED, added, new ArrayList<>(Arrays.asList(removed)));
	}

	@Test
	public void theModelKeepsTheSelectionByIdAndTellsANewListenerAtOnce() {
		WidgetSelectionModel model = new WidgetSelectionModel();
		StringBuilder heard = new StringBuilder();
		model.addWidgetSelectionListener(e -> {
			for (Widget w : e.mCurrentSelection)
				heard.append(w.id);
			heard.append(' ');
		});
		model.fireEvent(event(new ArrayList<>(Arrays.asList(new Widget(1, "resistor"), new Widget(2, "ground")))));
		model.fireEvent(event(new ArrayList<>(Arrays.asList(new Widget(2, null))), new Widget(1, null)));
		model.addWidgetSelectionListener(e -> heard.append("late").append(e.mCurrentSelection.get(0).id));
		// A listener hears the current selection as soon as it is added: empty, then 12 after the
		// first event, then 2 once widget 1 is removed, matched by id; the late listener at once
		// hears 2.
		assertEquals(" 12 2 late2", heard.toString());
	}

	/**
	 * Stub that counts cancelCommand calls and returns whatever pending action the test sets.
	 */
	static class Command implements ActiveToolbarCommand {
		int cancels;
		PendingToolbarAction action;

		public PendingToolbarAction getPendingToolbarAction() {
			return action;
		}

		public void setChild(ActiveToolbarCommand child) {
		}

		public void cancelCommand() {
			cancels++;
		}

		public boolean isChild() {
			return false;
		}
	}

	@Test
	public void theManagerKeepsOneActiveCommandAndRunsItsPendingAction() {
		ToolbarCommandManager m = ToolbarCommandManager.getInstance();
		Command a = new Command(), b = new Command();
		m.cancelCurrentAndSetActive(a);
		// Setting the command that is already active does not cancel it.
		m.cancelCurrentAndSetActive(a);
		assertEquals(0, a.cancels);
		// With no pending action the manager performs nothing and returns false.
		assertFalse(m.performPendingToolbarAction(AddElement, 1f, 2f));
		a.action = new PendingToolbarAction() {
			public boolean performAction(Object... xy) {
				// Returns true only when the first argument is 1f, so the manager must pass the
				// arguments through in order.
				return xy[0].equals(1f);
			}

			public PendingActionType getPendingActionType() {
				return AddElement;
			}
		};
		assertTrue(m.existPendingAction(AddElement));
		assertTrue(m.performPendingToolbarAction(AddElement, 1f, 2f));
		// Switching to b cancels a once and drops a's pending action.
		m.cancelCurrentAndSetActive(b);
		assertEquals(1, a.cancels);
		assertFalse(m.existPendingAction(AddElement));
		// cancelCurrent cancels b and leaves no active command.
		m.cancelCurrent();
		assertEquals(1, b.cancels);
		assertNull(m.getActiveToolbarCommand());
	}
}
