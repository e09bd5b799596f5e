/*
 * Kind of selection change a WidgetSelectionEvent carries: widgets added or removed.
 */
package org.jalratec.droidtesla.visual;

public enum WidgetSelectionAction {
	WIDGET_ADDED,
	WIDGET_REMOVED
}
