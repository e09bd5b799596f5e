/*
 * Menu command that opens a saved project through the file manager screen, and only while the
 * simulation engine is stopped. It clears the selection and passes HelperSaveProject a callback
 * together with the workspace's listenerProj. When called, the callback launches
 * ActivityFileManager and waits for a result under REQUEST_OPEN_PROJECT.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.HelperSaveProject;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class OpenProject implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		if(Engine.getInstance().isStarted())return true;
		
		TApp.getTApp().cancelSelection();
		
		// The cast requires an ActivityWorkspace context; any other context throws
		// ClassCastException.
		final ActivityWorkspace aw=(ActivityWorkspace)context;
		HelperSaveProject.SaveCallback listener=new HelperSaveProject.SaveCallback() {				
			@Override
			public void callback(Activity activity) {
				Intent intent=new Intent(activity, ActivityFileManager.class);
				// The file manager receives its mode under the "FILE_ACTION" extra; the save
				// commands send SAVE or SAVE_AS under the same key, and this one sends NOTING.
				intent.putExtra("FILE_ACTION", TFileAction.NOTING.getVal());
				activity.startActivityForResult(intent, Constants.REQUEST_OPEN_PROJECT);
			}
		};
		new HelperSaveProject().execute(aw, false, Constants.REQUEST_SAVE_AND_OPEN_PROJECT, listener, aw.listenerProj);
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_open_proejct;
	}

}
