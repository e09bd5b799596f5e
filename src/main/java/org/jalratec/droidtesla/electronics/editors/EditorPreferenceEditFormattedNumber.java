/*
 * Editor for a number paired with a unit of measurement. The constructor converts valueUnitName to
 * a UnitMeasurement with UnitMeasurement.getUnit and resolves the display texts through TApp.
 * getPreference builds a single PreferenceEditFormattedNumber, gives it the unit text and the
 * Settings, and starts it from the value and its unit. update reloads the two parts separately,
 * the number from readFormattedValueNumber and the unit from readFormattedValueUnit.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;
import android.text.InputType;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.UnitMeasurement;

public class EditorPreferenceEditFormattedNumber implements Editor {

	public String dependency=null;
	
	private PreferenceEditFormattedNumber mPreference=null;
	
	public String name;
	public double mValue; 
	public UnitMeasurement mValueUnit;
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditFormattedNumber(double value, String valueUnitName, String nName, String nDependency, String title, String summary, String unit) {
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
			mPreference=new PreferenceEditFormattedNumber(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			// The unit text goes in through setUnit, while initProperty receives the
			// UnitMeasurement that goes with the number.
			mPreference.setUnit(mUnit);
			mPreference.setSettings(mSettings);
			mPreference.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mPreference.initProperty(mValue, mValueUnit);
		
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
		mPreference.initProperty(mSettings.readFormattedValueNumber(name), mSettings.readFormattedValueUnit(name));
	}

}
