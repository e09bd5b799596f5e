/*
 * Shows the licence agreement on first launch and a what's-new dialog after each version change;
 * both texts are read from bundled assets. Two values in the "eula" preferences drive this: an
 * accepted flag and the last version whose notes were confirmed. Declining or cancelling either
 * dialog finishes the given activity.
 */
package org.jalratec.droidtesla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

public class TInfo {

	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_WHAT_NEW = "what_new";

	private static final String ASSET_EULA = "EULA";
	private static final String ASSET_WHAT_NEW = "WHAT_NEW";

	/**
	 * Displays the EULA if it has not been accepted yet, otherwise shows what is
	 * new when the version has changed.
	 * 
	 * @param activity
	 *            The Activity to finish if the user declines the EULA.
	 */
	static void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA,
				Activity.MODE_PRIVATE);
		// Accepting stores the flag only. The notes check sits in the else branch, so the notes
		// appear on a later call to show.
		if (!preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					accept(preferences);
					
				}
			});
			builder.setNegativeButton(R.string.eula_refuse,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
			// Back or tapping outside cancels the dialog, which is treated like a refusal and
			// finishes the activity.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					activity.finish();
				}
			});

			builder.setMessage(readEula());
			builder.create().show();

		} else if (!Util.instance().VERSION.equals(preferences.getString(PREFERENCE_WHAT_NEW, ""))) {

			// Reached when the stored version differs from the current one, including when no
			// version has been stored yet.
			showWhatINew(activity, preferences);
		}
	}
	
	
	/**
	 * Only OK records the current version. With null preferences nothing is stored, so the notes
	 * show again on the next check.
	 */
	public static void showWhatINew(final Activity activity, final SharedPreferences preferences) {
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.whats_new_dialog, null);
		TextView tv = (TextView) contentView.findViewById(R.id.label_file);
		tv.setText(readWhatIsNew());

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.what_is_new);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (preferences != null) {
					preferences.edit().putString(PREFERENCE_WHAT_NEW, Util.instance().VERSION)
							.commit();
				}
			}
		});
		// Cancelling the notes finishes the activity, as with the EULA, and leaves the version
		// unrecorded.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});

		AlertDialog alertDialog = builder.create();
		// The inflated layout is set as the dialog's view; its label_file TextView holds the
		// parsed notes.
		alertDialog.setView(contentView);
		alertDialog.show();
	}

	private static void accept(SharedPreferences preferences) {
		preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
	}

	/**
	 * Returns the asset text with its line breaks kept. A read failure yields an empty message
	 * instead of an exception.
	 */
	private static CharSequence readEula() {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(TApp.getTApp().getAssets()
					.open(ASSET_EULA)));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null)
				buffer.append(line).append('\n');
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			closeStream(in);
		}
	}
		
	/**
	 * Reads the same way as readEula, but parses the text as HTML. Newlines are plain whitespace
	 * there, so formatting must come from tags.
	 */
	private static CharSequence readWhatIsNew() {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(TApp.getTApp().getAssets()
					.open(ASSET_WHAT_NEW)));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null)
				buffer.append(line).append('\n');
			
			return Html.fromHtml(buffer.toString());
			
		} catch (IOException e) {
			return "";
		} finally {
			closeStream(in);
		}
	}

	/**
	 * stream is null when opening the asset failed. Close errors are ignored because the text has
	 * already been read or abandoned.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
