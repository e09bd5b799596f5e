/*
 * Menu command for the menu_apply_label_settings id; it asks the application object to apply label
 * settings and always reports success.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidteslapro.R;

public class ApplyLabelSettings implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        TApp.getTApp().applyLabelSettings();
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_apply_label_settings;
    }
}
