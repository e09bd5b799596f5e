package org.jalratec.droidtesla.visual;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * A change of the selection: the widgets added to and removed from it. WidgetSelectionModel fills
 * mCurrentSelection with the whole selection after the change before listeners see the event.
 */
public class WidgetSelectionEvent extends EventObject {

	public final WidgetSelectionAction mAction;
	public final ArrayList<Widget> mAdded;
	public final ArrayList<Widget> mRemoved;
	public ArrayList<Widget> mCurrentSelection = new ArrayList<Widget>();

	public WidgetSelectionEvent(Object source, WidgetSelectionAction action, ArrayList<Widget> added,
			ArrayList<Widget> removed) {
		super(source);
		mAction = action;
		mAdded = added;
		mRemoved = removed;
	}
}
