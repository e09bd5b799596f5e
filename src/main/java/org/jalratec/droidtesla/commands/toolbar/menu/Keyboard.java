/*
 * Menu command that toggles the soft keyboard with SHOW_FORCED, running the toggle on the
 * activity's UI thread. Errors from the input method service are logged, and execute still returns
 * true.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidteslapro.R;

public class Keyboard implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        final Activity act = (Activity) context;
        final Runnable maybeEnableIme = new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                    // shown, so repeated use alternates.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                catch (Throwable t) {
                    TLog.e(t);
                }
            }
        };
        act.runOnUiThread(maybeEnableIme);
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_keyboard;
    }
}
