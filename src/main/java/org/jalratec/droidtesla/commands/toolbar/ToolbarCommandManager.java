/*
 * Keeps the one toolbar command that is active and forwards pending actions to it. Switching
 * commands cancels the old one, and a pending action runs only when its type matches the one
 * requested.
 */
package org.jalratec.droidtesla.commands.toolbar;

public class ToolbarCommandManager {
    private static ToolbarCommandManager instance;
    private ActiveToolbarCommand activeToolbarCommand = null;

    private ToolbarCommandManager() {

    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static ToolbarCommandManager getInstance() {
        if (instance == null) {
            instance = new ToolbarCommandManager();
        }
        return instance;
    }

    public ActiveToolbarCommand getActiveToolbarCommand() {
        return activeToolbarCommand;
    }

    public void cancelCurrent() {
        if (activeToolbarCommand != null) {
            activeToolbarCommand.cancelCommand();
        }
        activeToolbarCommand = null;
    }

    /**
     * Passing the command that is already active keeps it without cancelling it. Passing null
     * cancels the current one and leaves none active.
     */
    public void cancelCurrentAndSetActive(ActiveToolbarCommand activeToolbarCommand) {
        if (this.activeToolbarCommand != null) {
            if (this.activeToolbarCommand != activeToolbarCommand) {
                this.activeToolbarCommand.cancelCommand();
            }
        }
        this.activeToolbarCommand = activeToolbarCommand;
    }

    /**
     * Returns false when there is no active command, no pending action or a different type;
     * otherwise returns what the action's performAction returns.
     */
    public boolean performPendingToolbarAction(PendingToolbarAction.PendingActionType actionType, Object... params) {
        boolean result = false;
        if (activeToolbarCommand != null) {
            PendingToolbarAction action = activeToolbarCommand.getPendingToolbarAction();
            if (action != null) {
                if (action.getPendingActionType() == actionType) {
                    result = action.performAction(params);
                }
            }
        }
        return result;
    }

    /**
     * Makes the same checks as performPendingToolbarAction but does not run the action.
     */
    public boolean existPendingAction(PendingToolbarAction.PendingActionType actionType) {
        boolean result = false;
        if (activeToolbarCommand != null) {
            PendingToolbarAction action = activeToolbarCommand.getPendingToolbarAction();
            if (action != null) {
                if (action.getPendingActionType() == actionType) {
                    result = true;
                }
            }
        }
        return result;
    }
}
