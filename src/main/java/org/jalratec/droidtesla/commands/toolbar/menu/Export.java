/*
 * Asks for a file name in a dialog and exports the schematic in the background through
 * UtilBitmap.export. execute shows the dialog, and a non-blank name starts an Exporter task. The
 * task shows a spinner, runs the export off the UI thread, then dismisses the spinner and
 * announces the returned string in a long notification.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.util.UtilBitmap;
import org.jalratec.droidteslapro.R;

public class Export implements Commands.Command {

    /**
     * One-shot task: the argument is the entered name, and the result is the string
     * UtilBitmap.export returns, or null on any failure.
     */
    private class Exporter extends AsyncTask<String, Integer, String> {
        ProgressDialog mProgressBar;
        Context mContext;

        Exporter(Context context) {
            mContext = context;
        }

        protected String doInBackground(String... args) {
            String dest = args[0];
            try {
                return UtilBitmap.export(dest);
            }
            catch (Throwable t) {
                Util.instance().exception(t);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Each task is new, so the spinner is always created here; the user cannot dismiss it
            // until the export ends.
            if (mProgressBar == null) {
                mProgressBar = new ProgressDialog(mContext);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressBar.setCancelable(false);
                mProgressBar.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressBar != null) {
                mProgressBar.dismiss();
                mProgressBar = null;
            }
            // A null or empty result means nothing was exported, and no message is shown.
            if (!TextUtils.isEmpty(result)) {
                String text = String.format(TApp.getTApp().getString(R.string.export_is_saved_in), result);
                Util.instance().showNotifications(text, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public boolean execute(final Context context) {
        Engine engine = Engine.getInstance();
        // Unlike ColorAllWires and Convert, a running engine still returns true here, with no
        // dialog shown.
        if (engine.isStarted()) {
            return true;
        }
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.dialog_export_graph, null);
        new AlertDialog.Builder(context)
                .setTitle(R.string.label_export_schematic_diagram_to_jpeg)
                .setView(textEntryView)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final EditText editText = (EditText) textEntryView.findViewById(R.id.export_edit);
                        String fileName = editText.getText().toString();
                        // Names that are empty or only spaces are ignored; a valid name is passed
                        // untrimmed.
                        if (fileName != null && fileName.trim().length() > 0) {
                            Exporter task = new Exporter(context);
                            task.execute(new String[]{fileName});
                        }
                    }
                })
                .setNegativeButton(R.string.label_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .create()
                .show();
        return true;
    }

    @Override
    public int id() {
        return R.id.menu_export_to_jpeg;
    }
}
