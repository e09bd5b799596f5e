/*
 * Menu command that opens ActivityPreference with a plain startActivity, so no result comes back;
 * it does nothing while the engine is started.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityPreference;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class Settings implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		if(Engine.getInstance().isStarted())return true;
		
		Intent intent=new Intent(context, ActivityPreference.class);
		((Activity)context).startActivity(intent);
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_settings;
	}

	
}
