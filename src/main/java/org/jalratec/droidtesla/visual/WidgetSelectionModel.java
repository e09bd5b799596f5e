package org.jalratec.droidtesla.visual;

import java.util.ArrayList;

/**
 * Keeps the current selection from the added and removed widgets of each event, and tells the
 * listeners in the order they were added.
 */
public class WidgetSelectionModel {

	private final ArrayList<Widget> mSelection = new ArrayList<Widget>();
	private final ArrayList<WidgetSelectionListener> mListeners = new ArrayList<WidgetSelectionListener>();

	public void fireEvent(WidgetSelectionEvent event) {
		if (event.mRemoved != null)
			mSelection.removeAll(event.mRemoved);
		if (event.mAdded != null)
			for (Widget w : event.mAdded)
				if (!mSelection.contains(w))
					mSelection.add(w);
		event.mCurrentSelection = new ArrayList<Widget>(mSelection);
		// A copy, so a listener may add or remove listeners while it is told.
		for (WidgetSelectionListener listener : new ArrayList<WidgetSelectionListener>(mListeners))
			listener.widgetSelectionChanged(event);
	}

	/** A new listener is told the current selection at once. */
	public void addWidgetSelectionListener(WidgetSelectionListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
			WidgetSelectionEvent event = new WidgetSelectionEvent(this, WidgetSelectionAction.WIDGET_ADDED,
					new ArrayList<Widget>(mSelection), new ArrayList<Widget>());
			event.mCurrentSelection = new ArrayList<Widget>(mSelection);
			listener.widgetSelectionChanged(event);
		}
	}

	public void removeWidgetSelectionListener(WidgetSelectionListener listener) {
		mListeners.remove(listener);
	}
}
