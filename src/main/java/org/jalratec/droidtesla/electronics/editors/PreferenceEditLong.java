/*
 * Edits a long: the dialog text is parsed, written to Settings and shown back in parsed form, and
 * a failure keeps the old text.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dialog editor for a long, written to Settings on OK.
 */
public class PreferenceEditLong extends PreferenceEditText {

	public PreferenceEditLong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String write(String text){
		long value=Long.parseLong(text);
		mSettingsWriter.writeLongValue(this.getKey(), value);
		// Writes back the normalized form, so "+007" is shown as "7".
		return String.valueOf(value);
	}

	public void initProperty(long value, String unit){
		initProperty(String.valueOf(value), unit);
	}
}
