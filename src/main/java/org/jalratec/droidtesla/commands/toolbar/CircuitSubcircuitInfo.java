/*
 * Shows a confirmation whose message depends on whether the current project is a circuit, and on
 * OK flips that state through TApp.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidteslapro.R;

/**
 * Explains the conversion and, on OK, turns the current circuit into a subcircuit or back.
 */
public class CircuitSubcircuitInfo {

	public void info(Context context) {
		// Read once when the dialog opens; OK sets the opposite of this captured value, not of the
		// state at the time of the tap.
		final boolean circuit = TApp.getTApp().isCircuit();
		new AlertDialog.Builder(context)
				.setTitle(R.string.menu_convert)
				.setMessage(circuit ? R.string.convert_to_subcircuit : R.string.convert_to_circuit)
				.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TApp.getTApp().setCircuit(!circuit);
					}
				})
				.setNegativeButton(R.string.label_cancel, null)
				.show();
	}
}
