/*
 * Deferred toolbar action, matched by its type and run with loose arguments.
 */
package org.jalratec.droidtesla.commands.toolbar;

public interface PendingToolbarAction {
    public enum PendingActionType {
        AddElement,
    }

    boolean performAction(Object... objects);

    PendingActionType getPendingActionType();
}
