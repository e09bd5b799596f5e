/*
 * Called by WidgetSelectionModel after each selection change, and once when added.
 */
package org.jalratec.droidtesla.visual;

public interface WidgetSelectionListener {
	void widgetSelectionChanged(WidgetSelectionEvent event);
}
