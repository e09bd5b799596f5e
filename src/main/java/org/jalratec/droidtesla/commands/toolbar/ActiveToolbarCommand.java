/*
 * Contract for toolbar commands that expose a pending action, take a replaceable child and can be
 * cancelled.
 */
package org.jalratec.droidtesla.commands.toolbar;

public interface ActiveToolbarCommand {

	PendingToolbarAction getPendingToolbarAction();

	void setChild(ActiveToolbarCommand activeToolbarCommand);

	void cancelCommand();

	boolean isChild();
}
