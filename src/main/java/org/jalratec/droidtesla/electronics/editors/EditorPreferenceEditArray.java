/*
 * Editor for a property picked from a list. The constructor resolves the title, summary, unit and
 * both entry arrays through TApp lookups. getPreference builds one PreferenceEditArray on first
 * use and caches it, and update reloads the current value from Settings. setSettings must run
 * before the first getPreference, because Settings is handed to the preference only when it is
 * built. update must come after getPreference, since it uses the cached preference.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditArray implements Editor {

	public String dependency=null;
	
	private PreferenceEditArray mPreference=null;
	
	public String name;
	public String mValue; 
	public String mTitle;
	public String mSummary;
	public String mUnit;
	public String[] mEntries;
	public String[] mEntryValues;
	
	private Settings mSettings;
	
	public EditorPreferenceEditArray(String value, String nName, String nDependency, String title, String summary, String unit, 
			String entries, String entryValues) {
		
		name=nName;
		dependency=nDependency;
		mValue=value;
		mTitle=TApp.getTApp().getString(title);
		mSummary=TApp.getTApp().getString(summary);
		mUnit=TApp.getTApp().getString(unit);
		mEntries=TApp.getTApp().getStringArray(entries);
		mEntryValues=TApp.getTApp().getStringArray(entryValues);
	}

	@Override
	public Preference getPreference(Context contex) {
		if(mPreference==null){
			mPreference=new PreferenceEditArray(contex, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
			mPreference.initProperty(mValue, mUnit);
			mPreference.setEntries(mEntries);
			mPreference.setEntryValues(mEntryValues);
		
			// Non-persistent, so Android does not store the value in SharedPreferences under this
			// key.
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
		mPreference.initProperty(mSettings.readArrayValue(name),mUnit);		
	}

}
