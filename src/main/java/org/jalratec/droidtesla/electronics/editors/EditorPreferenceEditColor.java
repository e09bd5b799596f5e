/*
 * Editor for a color property backed by a ColorPickerPreference with its alpha slider enabled, so
 * the alpha channel can be edited too. The picker is built once, on the first getPreference call,
 * from the constructor's int value. update reloads it from Settings.readColorValue under the
 * property name. Call setSettings before getPreference, and getPreference before update.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;
import android.util.Log;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.editors.colorpicker.ColorPickerPreference;

public class EditorPreferenceEditColor implements Editor {

	public String dependency=null;
	
	private ColorPickerPreference mPreference=null;
	
	public String name;
	public int mValue; 
	public String mTitle;
	public String mSummary;
	public String mUnit;
	
	private Settings mSettings;
	
	public EditorPreferenceEditColor(int value, String nName, String nDependency, String title, String summary, String unit) {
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
			mPreference=new ColorPickerPreference(contex, null);
			mPreference.setAlphaSliderEnabled(true);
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
		this.mSettings=settings;
	}

	@Override
	public void update() {
		// Logs at debug level the value read from Settings before applying it, so readColorValue
		// is called twice.
		Log.d("", ":"+name+":VALUE "+mSettings.readColorValue(name));
		mPreference.initProperty(mSettings.readColorValue(name));
	}

}
