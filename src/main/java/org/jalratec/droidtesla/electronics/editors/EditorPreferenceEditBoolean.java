/*
 * Editor for an on/off property that lazily creates a single PreferenceEditBoolean keyed by the
 * property name, with the title and summary resolved through TApp at construction. The preference
 * starts from the constructor's value, and update later replaces it with the boolean that Settings
 * holds under the same name. mSettings must be set before getPreference, and the preference must
 * exist before update is called.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditBoolean implements Editor {

	public String dependency=null;
	
	private PreferenceEditBoolean mPreference=null;
	
	public String name;
	public boolean mValue; 
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditBoolean(boolean value, String nName, String nDependency, String title, String summary, String unit) {		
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
			mPreference=new PreferenceEditBoolean(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
			mPreference.initProperty(mValue);
		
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
		mSettings=settings;
	}

	@Override
	public void update() {		
		mPreference.initProperty(mSettings.readBooleanValue(name));		
	}


}
