package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;

/**
 * Dialog editor for a long, written to Settings on OK. The value is held as the text of
 * EditTextPreference, which also saves it with the instance state.
 */
public class PreferenceEditLong extends EditTextPreference {

	private Settings mSettingsWriter;
	private String unitString="";

	public PreferenceEditLong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		if (view==null) return;
		TextView summary=((TextView) view.findViewById(android.R.id.summary));
		if (summary==null) return;
		summary.setMaxLines(1000);
		TextView title=(TextView) view.findViewById(android.R.id.title);
		title.setSingleLine(false);
		// Without a summary of its own the row shows "value unit".
		if (TextUtils.isEmpty(getSummary())){
			summary.setText(getText()+" "+unitString);
			summary.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) return;
		try{
			long value=Long.parseLong(getEditText().getText().toString());
			// Written first; a text that does not parse or a rejected value keeps the old one.
			mSettingsWriter.writeLongValue(this.getKey(), value);
			setText(String.valueOf(value));
		}
		catch(Exception ex){
			TLog.e(ex);
			Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
		}
	}

	public void setSettings(Settings settingsWriter){
		this.mSettingsWriter=settingsWriter;
	}

	public void initProperty(long value, String unit){
		this.unitString=unit;
		setText(String.valueOf(value));
	}
}
