/*
 * Editor for a whole-number property. getPreference creates one non-persistent
 * PreferenceEditInteger on first use, keyed by the property name. It starts the preference from
 * the constructor's int value and the unit text resolved through TApp. update later reloads the
 * value from Settings.readIntegerValue under the same name. setSettings must precede the first
 * getPreference, and update relies on the cached preference.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;
import android.text.InputType;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditInteger implements Editor {

	public String dependency=null;
	
	private PreferenceEditInteger mPreference=null;
	
	public String name;
	public int mValue; 
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditInteger(int value, String nName, String nDependency, String title, String summary, String unit) {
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
			mPreference=new PreferenceEditInteger(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
			// Signed number input without the decimal flag, so the input type asks for whole
			// numbers only, for example -12.
			mPreference.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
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
		mPreference.initProperty(mSettings.readIntegerValue(name), mUnit);
	}


}
