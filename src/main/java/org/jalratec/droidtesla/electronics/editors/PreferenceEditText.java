package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;

/**
 * Dialog editor for a text, written to Settings on OK. The value is held as the text of
 * EditTextPreference, which also saves it with the instance state. The number editors extend it.
 */
public class PreferenceEditText extends EditTextPreference {

	protected Settings mSettingsWriter;
	private String unitString="";

	public PreferenceEditText(Context context, AttributeSet attrs) {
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
			// Written first; a text that does not parse or a rejected value keeps the old one.
			setText(write(getEditText().getText().toString()));
		}
		catch(Exception ex){
			TLog.e(ex);
			Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Writes the typed text under the key and gives the text to show.
	 */
	protected String write(String text){
		mSettingsWriter.writeStringValue(this.getKey(), text);
		return text;
	}

	public void setSettings(Settings settingsWriter){
		this.mSettingsWriter=settingsWriter;
	}

	public void setInputType(int value){
		getEditText().setInputType(value);
	}

	public void setInputFilters(InputFilter[] filters){
		getEditText().setFilters(filters);
	}

	public void setMultiLine(int lines){
		getEditText().setSingleLine(lines<=1);
		if (lines>1) getEditText().setMaxLines(lines);
	}

	public void initProperty(String value, String unit){
		this.unitString=unit;
		setText(value);
	}
}
