/*
 * Menu command that opens the file manager in SAVE_AS mode unless the engine is running; the
 * result returns to the calling activity under REQUEST_SAVE_PROJECT.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class SaveAsProject implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		if(Engine.getInstance().isStarted())return true;
		
		// Any Activity is enough here, because unlike the open commands no workspace listener is
		// needed.
		final Activity activity=(Activity)context;
		Intent intent=new Intent(context, ActivityFileManager.class);
		intent.putExtra("FILE_ACTION", TFileAction.SAVE_AS.getVal());
		activity.startActivityForResult(intent, Constants.REQUEST_SAVE_PROJECT);
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_save_as;
	}

	
}
