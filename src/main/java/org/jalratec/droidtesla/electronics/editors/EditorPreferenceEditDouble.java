/*
 * Editor for a decimal property. getPreference builds one PreferenceEditDouble on first use, keyed
 * by the property name and limited to signed decimal input. It starts the preference from the
 * constructor's value and the unit text resolved through TApp. update replaces that value with
 * Settings.readDoubleValue for the same name. setSettings must come before the first
 * getPreference, and update needs the cached preference.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;
import android.text.InputType;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditDouble implements Editor {

	public String dependency=null;
	
	private PreferenceEditDouble mPreference=null;
	
	public String name;
	public double mValue; 
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditDouble(double value, String nName, String nDependency, String title, String summary, String unit) {
		name=nName;
		dependency=nDependency;
		mValue=value;
		mTitle=TApp.getTApp().getString(title);
		mSummary=TApp.getTApp().getString(summary);
		mUnit=TApp.getTApp().getString(unit);
	}

	@Override
	public Preference getPreference(Context contex) {
		if(mPreference==null){
			mPreference=new PreferenceEditDouble(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
			// The number class with the signed and decimal flags asks the keyboard to accept input
			// such as -0.25.
			mPreference.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mPreference.initProperty(mValue, mUnit);
		
			mPreference.setPersistent(false);
		}
		
		return(mPreference);
	}	

	@Override
	public String getDependency() {
		return(dependency);
	}

	@Override
	public String getPropertyName() {
		return(name);
	}

	@Override
	public void setSettings(Settings settings) {
		this.mSettings=settings;
	}

	@Override
	public void update() {
		mPreference.initProperty(mSettings.readDoubleValue(name), mUnit);
	}

}
