/*
 * Editor for a long property that lazily builds one non-persistent PreferenceEditLong keyed by the
 * property name. It starts the preference from the constructor's value and the unit text resolved
 * through TApp. The constructor also converts valueUnitName with UnitMeasurement.getUnit and
 * stores the result in mValueUnit. update reloads the value from Settings.readLongValue under the
 * same name, again with the unit text. setSettings must come before getPreference, and
 * getPreference before update.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.UnitMeasurement;

public class EditorPreferenceEditLong implements Editor {

	public String dependency=null;
	
	private PreferenceEditLong mPreference=null;
	
	public String name;
	public long mValue; 
	public UnitMeasurement mValueUnit;
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditLong(long value, String valueUnitName, String nName, String nDependency, String title, String summary, String unit) {
		name=nName;
		dependency=nDependency;
		mValue=value;
		mValueUnit=UnitMeasurement.getUnit(valueUnitName);
		mTitle=TApp.getTApp().getString(title);
		mSummary=TApp.getTApp().getString(summary);
		mUnit=TApp.getTApp().getString(unit);
	}

	@Override
	public Preference getPreference(Context contex) {
		if(mPreference==null){
			mPreference=new PreferenceEditLong(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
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
		mPreference.initProperty(mSettings.readLongValue(name), mUnit);
	}

}
