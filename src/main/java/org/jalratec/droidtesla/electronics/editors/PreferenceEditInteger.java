/*
 * Edits an int: the dialog text is parsed, written to Settings and shown back in parsed form, and
 * a failure keeps the old text.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dialog editor for an integer, written to Settings on OK.
 */
public class PreferenceEditInteger extends PreferenceEditText {

	public PreferenceEditInteger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String write(String text){
		// Text such as "3000000000" or "1.5" throws NumberFormatException, which onDialogClosed
		// reports.
		int value=Integer.parseInt(text);
		mSettingsWriter.writeIntegerValue(this.getKey(), value);
		return String.valueOf(value);
	}

	public void initProperty(int value, String unit){
		initProperty(String.valueOf(value), unit);
	}
}
