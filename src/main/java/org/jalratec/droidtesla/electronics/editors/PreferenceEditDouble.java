/*
 * Edits a double: the dialog text is parsed, written to Settings and shown back in parsed form,
 * and a failure keeps the old text.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dialog editor for a double, written to Settings on OK.
 */
public class PreferenceEditDouble extends PreferenceEditText {

	public PreferenceEditDouble(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String write(String text){
		double value=Double.parseDouble(text);
		mSettingsWriter.writeDoubleValue(this.getKey(), value);
		// Shows the parsed form, so "1e3" becomes "1000.0".
		return String.valueOf(value);
	}

	public void initProperty(double value, String unit){
		initProperty(String.valueOf(value), unit);
	}
}
