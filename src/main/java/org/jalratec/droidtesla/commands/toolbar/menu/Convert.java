/*
 * Menu command that, while the engine is stopped, shows CircuitSubcircuitInfo's info for the given
 * context and returns true; with the engine running it does nothing and returns false.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;

import org.jalratec.droidtesla.commands.toolbar.CircuitSubcircuitInfo;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class Convert implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        Engine engine = Engine.getInstance();
        if (engine.isStarted()) {
            return false;
        }

        new CircuitSubcircuitInfo().info(context);
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_convert;
    }
}
