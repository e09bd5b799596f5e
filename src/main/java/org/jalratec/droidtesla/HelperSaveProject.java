/*
 * Asks whether to save a modified project before the caller goes on, then runs the caller's
 * SaveCallback once it may proceed. execute checks TApp's modified flag and either calls back at
 * once or shows a dialog. Yes saves into the project's own file or opens ActivityFileManager to
 * choose one, No calls back without saving, and Cancel only closes the dialog. When a file has to
 * be chosen, the callback is not run here; the activity picks up the result under the given
 * request code.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.jalratec.droidteslapro.R;

public class HelperSaveProject {

    /**
     * Receives the activity passed to execute once the caller may carry on.
     */
    public interface SaveCallback {
        void callback(Activity activity);
    }

    public void execute(Activity activityToFinishAfterSave,
                        boolean circuit,
                        int requestCode, SaveCallback callback,
                        TaskListener taskListener) {
        TApp tApp = TApp.getTApp();
        // An unmodified project needs no question, so the callback runs straight away.
        if (tApp.isProjectModified()) {
            shemaModified(activityToFinishAfterSave, callback, circuit, requestCode, taskListener);
        } else {
            callback.callback(activityToFinishAfterSave);
        }
    }

    public static void shemaModified(final Activity context,
                                     final SaveCallback callback, final boolean circuit,
                                     final int requestCode, final TaskListener listener) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only one of the three buttons ends it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.shema_modified))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.label_yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only an ActivityWorkspace can save here; from any other
                                // activity, Yes does nothing beyond closing the dialog.
                                if (context instanceof ActivityWorkspace) {
                                    TApp tApp = TApp.getTApp();
                                    TFile projectFile = tApp.getProjectFile();

                                    // A project made from an example is never written over; the
                                    // user picks a new file for it instead. Once saved, it goes on.
                                    if (projectFile != null && !projectFile.isMadeFromExample()){
                                        tApp.saveProject(projectFile.getAbsolutePath(), listener, false, false);
                                        // The callback runs only if the modified flag is clear
                                        // right after the save call; if it is still set, the
                                        // caller does not go on from here.
                                        if (!tApp.isProjectModified())
                                            callback.callback(context);
                                    } else {
                                        // No file to save into yet: let the file manager pick one.
                                        Intent intent = new Intent(context,
                                                ActivityFileManager.class);
                                        intent.putExtra("FILE_ACTION", TFileAction.SAVE.getVal());
                                        // For a new project, the kind to start comes back with the file.
                                        intent.putExtra(Constants.REQUEST_TO_OPEN_OR_START,
                                                circuit ? Constants.NEW_CIRCUIT : Constants.NEW_SUBCIRCUIT);

                                        // The chosen file comes back in the activity's result
                                        // under requestCode, where the activity goes on.
                                        context.startActivityForResult(intent, requestCode);
                                    }

                                }

                            }
                        })
                .setNeutralButton(context.getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel runs no callback, so the caller stays where it was.
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(context.getString(R.string.label_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // No goes on without saving and leaves the modified project as it
                                // is.
                                callback.callback(context);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
