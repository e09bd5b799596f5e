/*
 * Follows the same flow as the new-circuit command, but the helper gets false and the callback
 * calls startNew(false). With the engine running it returns true and changes nothing.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;

import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.HelperSaveProject;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidteslapro.R;

public class NewSubcircuit implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        Engine engine = Engine.getInstance();
        if (engine.isStarted()) {
            return true;
        }
        TApp.getTApp().cancelSelection();

        // The context must be an ActivityWorkspace; its listener is handed to the helper.
        ActivityWorkspace activity = (ActivityWorkspace) context;
        HelperSaveProject.SaveCallback cb = new HelperSaveProject.SaveCallback() {
            @Override
            public void callback(Activity activity) {
                TLog.d("", "NewSubcircuit BEGIN");
                TApp.getTApp().startNew(false);
                TLog.d("", "NewSubcircuit END");
            }
        };

        HelperSaveProject saveProject = new HelperSaveProject();
        // Shares REQUEST_SAVE_AND_START_NEW_PROJECT with the circuit command; only the boolean and
        // the callback differ.
        saveProject.execute(activity, false, Constants.REQUEST_SAVE_AND_START_NEW_PROJECT, cb, activity.listener);
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_new_subcircuit;
    }
}
