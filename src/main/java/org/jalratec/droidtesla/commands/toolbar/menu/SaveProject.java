/*
 * Menu command that saves the current project while the engine is stopped, choosing between a file
 * dialog and a direct save. A project without a file, or one made from an example, goes through
 * ActivityFileManager in SAVE mode. Otherwise the project is written back to its existing absolute
 * path, with the workspace's listener.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFile;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class SaveProject implements Commands.Command{

	@Override
	public boolean execute(Context context) {
		if(Engine.getInstance().isStarted())return true;
		
		ActivityWorkspace aw=(ActivityWorkspace)context;
		TFile tFile=TApp.getTApp().getProjectFile();
		
		// Both a null file and an example-derived file open the dialog; only an existing
		// non-example file is saved in place.
		if(tFile==null || tFile.isMadeFromExample()){ //save as
			Intent intent=new Intent(context, ActivityFileManager.class);
			intent.putExtra("FILE_ACTION", TFileAction.SAVE.getVal());
			((Activity)context).startActivityForResult(intent, Constants.REQUEST_SAVE_PROJECT);
		}else{ //save without dialog
			// Casting the context to ActivityWorkspace is required because aw.listener is passed
			// here.
			TApp.getTApp().saveProject(tFile.getAbsolutePath(), aw.listener, false, true);			
		}
		
		return true;
	}

	@Override
	public int id() {
		return R.id.menu_save;
	}

	
}
