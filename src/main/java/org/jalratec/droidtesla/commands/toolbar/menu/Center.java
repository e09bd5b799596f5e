/*
 * Menu command that finds the workspace view in the given context, which must be an Activity, and
 * centers it; it always returns true.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;

import org.jalratec.droidtesla.visual.TUIView;
import org.jalratec.droidteslapro.R;

public class Center implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        Activity activity = (Activity) context;
        TUIView uiv = (TUIView) activity.findViewById(R.id.surface_view_workspace);
        uiv.center();
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_center;
    }
}
