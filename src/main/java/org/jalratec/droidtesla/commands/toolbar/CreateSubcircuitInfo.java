/*
 * Shows an explanation dialog before the user starts a new subcircuit, then proceeds. info does
 * nothing while the engine runs. Otherwise it builds a dialog from the subcircuit_dialog layout
 * with a long text, a short message and a do-not-show-again box. Pressing OK closes the dialog and
 * stores a preference flag if the box is ticked. An unmodified project then gets
 * startNewInvodeAndWait(false) followed by the workspace; a modified one brings the workspace
 * activity forward with a new-subcircuit request.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.jalratec.droidtesla.ActivityMain;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.PrefsKey;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidteslapro.R;

public class CreateSubcircuitInfo {
	
	public void info(final ActivityMain context) {
		if(Engine.getInstance().isStarted())
			return;
		
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.subcircuit_dialog, null);
        
        TextView labelFile = (TextView) view.findViewById(R.id.label_file);
        final CheckBox checkBoxDoNotShowAgen = (CheckBox) view.findViewById(R.id.checkBoxDoNotShowAgen);
        labelFile.setText(R.string.subcircuit_info);
        
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so OK
        // is the only way out.
        builder.setMessage(R.string.subcircuit_info_short)
               .setCancelable(false)
               .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                   public void onClick(final DialogInterface dialog, final int id) {
                	   dialog.cancel();
                	   if(checkBoxDoNotShowAgen.isChecked())
               			   PreferenceManager.getDefaultSharedPreferences(TApp.getTApp()).edit().putBoolean(PrefsKey.CREATE_SUBCIRCUIT_INFO, true).commit();
                	   
           			if(!TApp.getTApp().isProjectModified()) {
        				TApp.getTApp().startNewInvodeAndWait(false);
        				context.showWorkspace();
           			}
           			else {
    					Intent intent = new Intent(context, ActivityWorkspace.class);
    					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing workspace instance
    					// forward instead of creating a new one; the request extra tells it to
    					// start a new subcircuit.
    					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    					intent.putExtra(Constants.REQUEST_TO_OPEN_OR_START, Constants.NEW_SUBCIRCUIT);
    					context.startActivity(intent);
           			}
                   }
               });
        
        AlertDialog alert = builder.create();
        // The custom view is attached to the built dialog before show, so it appears together with
        // the message.
        alert.setView(view);
        alert.show();
	}
}
