/*
 * Menu command that opens the examples browser, and only while the simulation engine is stopped.
 * It clears the current selection, then passes HelperSaveProject a callback that starts
 * ActivityExamples for a result under REQUEST_OPEN_EXAMPLE.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityExamples;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.HelperSaveProject;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class OpenExample implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		// While the engine is started it returns true without doing anything.
		if(Engine.getInstance().isStarted())return true;
		
		TApp.getTApp().cancelSelection();
		
		// The cast means this command must be run from an ActivityWorkspace; any other context
		// throws ClassCastException.
		final ActivityWorkspace aw=(ActivityWorkspace)context;
		HelperSaveProject.SaveCallback listener=new HelperSaveProject.SaveCallback() {				
			@Override
			public void callback(Activity activity) {
				Intent intent=new Intent(activity, ActivityExamples.class);
				activity.startActivityForResult(intent, Constants.REQUEST_OPEN_EXAMPLE);
			}
		};
		// The helper gets the save-and-open request code, the callback and the workspace's
		// listenerExm.
		new HelperSaveProject().execute(aw, false, Constants.REQUEST_SAVE_AND_OPEN_EXAMLE, listener, aw.listenerExm);
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_examples;
	}

}
