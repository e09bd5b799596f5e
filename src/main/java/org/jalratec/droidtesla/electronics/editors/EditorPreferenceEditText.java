/*
 * Adapts a text property into a lazily built PreferenceEditText. The constructor resolves title,
 * summary and unit through TApp and prepares two input filters. getPreference creates and
 * configures the preference once, and update reloads its text from the Settings store. Call
 * setSettings before the first getPreference, because the store reaches the preference only when
 * it is created. update needs getPreference to have run, since it uses the cached preference.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.preference.Preference;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;

import org.jalratec.droidtesla.TApp;

public class EditorPreferenceEditText implements Editor{


	private PreferenceEditText mPreference=null;
	private Settings mSettings;
	private int mMaxlinese;
	private int mMaxCharacters;
	private String mRegExpresion;
	public String mValue;
	public String mTitle;
	public String mSummary;
	public String mUnit;
	public String name;
	public String dependency=null;
	
	InputFilter[] inputFilters=null;
	
	public EditorPreferenceEditText(int multilines, int maxCharacters, String regExpresion, 
			String value, String name, String dependency, String titleResourceId, String summaryResource, String unitResource){
		this.mMaxlinese=multilines;
		this.mMaxCharacters=maxCharacters;
		this.mRegExpresion=regExpresion;
		this.name=name;
		this.dependency=dependency;
		this.mValue=value;
		
		this.mTitle=TApp.getTApp().getString(titleResourceId);
		this.mSummary=TApp.getTApp().getString(summaryResource);
		this.mUnit=TApp.getTApp().getString(unitResource);
		// The length filter caps the text at mMaxCharacters. The second filter keeps an insertion
		// only when the whole inserted chunk matches mRegExpresion, and otherwise replaces it with
		// nothing. For example, with "[0-9]+" typing 7 is kept and typing x is dropped.
		inputFilters=new InputFilter[]{
				 new InputFilter.LengthFilter(mMaxCharacters),
				 new InputFilter(){
					 @Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						 // An empty source is a deletion, and passing it through keeps backspace
						 // working even under a regex that an empty string would fail. An empty
						 // regex means no restriction.
						 if (source.equals("")){ // for backspace
							 return source;
						 }
						 if (mRegExpresion.isEmpty()){
							 return source;
						 }
						 if (source.toString().matches(mRegExpresion))
						 {
							 return source;
						 }  
						 return "";
					}
				 }
		};		 
	}
	
	@Override
	public Preference getPreference(Context context) {
		// Built once and cached, so later calls return the same instance with the settings
		// captured at creation.
		if (mPreference==null){
			mPreference = new PreferenceEditText(context, null);
			mPreference.setKey(name);
			mPreference.setTitle(mTitle);
			mPreference.setSummary(mSummary);
			mPreference.setSettings(mSettings);
			mPreference.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			mPreference.setInputFilters(inputFilters);
			mPreference.initProperty(mValue,mUnit);
			// setPersistent(false) keeps the framework from writing the value to
			// SharedPreferences.
			mPreference.setPersistent(false);
			mPreference.setMultiLine(mMaxlinese);
		}
		return mPreference;
	}

	@Override
	public String getDependency() {
		return dependency;
	}

	@Override
	public String getPropertyName() {
		return name;
	}

	@Override
	public void setSettings(Settings settings) {
		this.mSettings = settings;		
	}

	@Override
	public void update() {
		// Reads the current string for this key from Settings. getPreference must have been called
		// first, or mPreference is still null.
		mPreference.initProperty(mSettings.readStringValue(name), mUnit);
	}

}
