package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;

/**
 * List that writes each choice to its Settings. ListPreference saves the value with the instance
 * state.
 */
public class PreferenceEditArray extends ListPreference implements Preference.OnPreferenceChangeListener{

	private Settings mSettingsWriter;
	private String unitString="";

	public PreferenceEditArray(Context context, AttributeSet attrs){
		super(context, attrs);
		// Listens to itself so every choice reaches Settings before it is taken.
		setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onBindView(View view){
		super.onBindView(view);

		if (view==null) return;
		TextView summary=((TextView) view.findViewById(android.R.id.summary));
		if (summary==null) return;
		summary.setMaxLines(1000);
		TextView title=(TextView) view.findViewById(android.R.id.title);
		title.setSingleLine(false);
		// Without a summary of its own the row shows the chosen entry and the unit.
		if (TextUtils.isEmpty(getSummary())){
			CharSequence entry=getEntry();
			summary.setText((entry!=null?entry:getValue())+" "+unitString);
			summary.setVisibility(View.VISIBLE);
		}
	}

	public void setSettings(Settings settings){
		mSettingsWriter=settings;
	}

	public void initProperty(String value, String unit){
		this.unitString=unit;
		setValue(value);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		// Returning false makes ListPreference keep the old value.
		try{
			mSettingsWriter.writeArrayValue(this.getKey(), (String)newValue);
			return true;
		}
		catch(ValueValidationException ex){
			TLog.e(ex);
			Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
			return false;
		}
	}
}
