/*
 * Editor for an integer shown on a seek bar. getPreference builds one PreferenceEditSeekBar on the
 * first call, sets its upper bound from the constructor's max, and starts it at the constructor's
 * value with the unit text resolved through TApp. update reloads the position from
 * Settings.readSeekBarValue under the property name. setSettings must run before the first
 * getPreference, and update needs the preference to exist.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditSeekBar implements Editor {

	public String dependency=null;
	
	private PreferenceEditSeekBar mPreference=null;
	
	public String name;
	public int mValue;
	public int mMin;
	public int mMax;
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditSeekBar(int value, int min, int max, String nName, String nDependency, String title, String summary, String unit) {
		name=nName;
		dependency=nDependency;
		mValue=value;
		mMin=min;
		mMax=max;
		mTitle=TApp.getTApp().getString(title);
		mSummary=TApp.getTApp().getString(summary);
		mUnit=TApp.getTApp().getString(unit);
	}

	@Override
	public Preference getPreference(Context contex) {
		if(mPreference==null){
			mPreference=new PreferenceEditSeekBar(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			
			mPreference.setSettings(mSettings);
			// The bound is set before the starting value is applied; for example, max 100 is set
			// first, then value 40.
			mPreference.setMax(mMax);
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
		mPreference.initProperty(mSettings.readSeekBarValue(name),mUnit);		
	}

}
