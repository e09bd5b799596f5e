/*
 * Menu command that colors every wire through the application object, but only while the engine is
 * stopped; with the engine running it changes nothing and returns false.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class ColorAllWires implements Commands.Command {
    @Override
    public boolean execute(Context context) {
        Engine engine = Engine.getInstance();
        if (engine.isStarted()) {
            return false;
        }

        TApp.getTApp().coloredWire(true);
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_colored_all_the_wires;
    }
}
