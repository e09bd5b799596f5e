/*
 * Menu command that starts ActivityUpload for the current project after a chain of checks, each of
 * which can stop it early while still returning true. The engine must be stopped and the account
 * check must pass. The circuit must hold at least two elements, and the project needs a non-blank
 * name and path with no unsaved changes. A failure in the last two checks shows an informational
 * dialog with an OK button that does nothing beyond closing it.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.jalratec.droidtesla.ActivityUpload;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFile;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

public class Upload implements Commands.Command{

	@Override
	public boolean execute(Context context) {		
		if(Engine.getInstance().isStarted())return true;
		
		
		// checkAccount receives the upload-specific message; a false result ends the command here.
		boolean isAccount=Util.instance().checkAccount(TApp.getTApp().getString(R.string.set_up_a_account_upload), context);
		if(!isAccount)return true;
		
		// A size of 0 or 1 counts as empty; for example, a circuit of size 1 shows the
		// empty_project message.
		if(TApp.getTApp().circuitSize()<2){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(Util.instance().getString(R.string.info));
			builder.setMessage(Util.instance().getString(R.string.empty_project));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	      
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}		
		
		TFile tFile=TApp.getTApp().getProjectFile();
		// The null checks run before the trim() calls, so a missing name or path is caught without
		// dereferencing null. A modified project is handled like an unsaved one.
		if(tFile==null || tFile.getAbsolutePath()==null || tFile.getName()==null || 
				tFile.getName().trim().length()==0 || tFile.getAbsolutePath().trim().length()==0
				|| TApp.getTApp().isProjectModified()){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(Util.instance().getString(R.string.info));
			builder.setMessage(Util.instance().getString(R.string.save_project_first));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		      
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		
		Intent intent=new Intent(context, ActivityUpload.class);
		// The upload screen reads the name and absolute path under the "file_name" and "file_path"
		// extras.
		intent.putExtra("file_name", tFile.getName());
		intent.putExtra("file_path", tFile.getAbsolutePath());		
		context.startActivity(intent);
		
		return true;
	}

	@Override
	public int id() {		
		return R.id.menu_upload_project;
	}

	
}
