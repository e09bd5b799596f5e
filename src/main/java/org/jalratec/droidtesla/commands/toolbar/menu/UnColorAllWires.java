/*
 * Menu command that switches wire coloring off through TApp, and only while the engine is stopped.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class UnColorAllWires implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		// Unlike the other menu commands, this one returns false while the engine runs.
		if(Engine.getInstance().isStarted())return false;
		
		TApp.getTApp().coloredWire(false);
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_uncolored_all_the_wires;
	}

	
}
