/*
 * Shows a boolean property as a check box that writes each change through a Settings object. Every
 * constructor registers the instance as its own change listener, so a user toggle reaches
 * onPreferenceChange. That method writes the value and lets the box change only when the write
 * succeeds. initProperty and setPropertyValue set the cached value and the checked state without
 * writing anything. When the preference is not persistent, the cached value survives
 * instance-state save and restore through SavedState.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;

public class PreferenceEditBoolean extends CheckBoxPreference implements Preference.OnPreferenceChangeListener{
	/**
	 * Mirrors the checked state. initProperty, setPropertyValue, accepted changes and state
	 * restore keep it in sync, and SavedState carries it.
	 */
	private Boolean value=false;
	private Settings mSettingsWriter;

	private static class SavedState extends BaseSavedState {
	    Boolean value;  
	   
	    public SavedState(Parcel source) {
	        super(source);
	        // Uses an inverted encoding: writeToParcel stores true as 0 and false as 1, so reading
	        // 0 yields true again.
	        value=source.readInt()==0;    
	    }
	    
	   

		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);       
	        dest.writeInt(!value?1:0);
	    }
	    
	    public SavedState(Parcelable superState) {
	        super(superState);
	    }
	    
	    public static final Parcelable.Creator<SavedState> CREATOR =
	            new Parcelable.Creator<SavedState>() {
	        public SavedState createFromParcel(Parcel in) {
	        	return new SavedState(in);
	        }

	        public SavedState[] newArray(int size) {
	            return new SavedState[size];
	        }
	    };
	}

	
	

	public PreferenceEditBoolean(Context context){
		super(context);
		// Listening to itself routes every user toggle through the Settings write in
		// onPreferenceChange.
		setOnPreferenceChangeListener(this);
	}
	
	public PreferenceEditBoolean(Context context, AttributeSet attrs){
		super(context, attrs);
		setOnPreferenceChangeListener(this);
	}
	
	public PreferenceEditBoolean(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setOnPreferenceChangeListener(this);
	}
	
	@Override
	public void setSummary(int summary){
		// -1 serves as a no-summary marker: the call is ignored and the existing summary stays.
		if (summary == -1) {
            return;
        }
        super.setSummary(summary);
	}
	
	@Override
	protected void onBindView(View view){
		super.onBindView(view);
				
		if (view==null) return;
		
		TextView summary=((TextView) view.findViewById(android.R.id.summary));
		if (summary==null) return;
		// Lets long summaries wrap over many lines instead of being cut, and lets the title wrap
		// too.
		summary.setMaxLines(1000);
		TextView title=(TextView) view.findViewById(android.R.id.title);
		title.setSingleLine(false);		
	}


	
	public void initProperty(boolean value){
		this.value = value;
		this.setChecked(this.value);
	}
	
	public void setPropertyValue(Object object){
		// Sets the state without writing to Settings. The argument must be a Boolean, or the cast
		// throws ClassCastException.
		this.value = (Boolean)object;
		this.setChecked(this.value);
	}
	
	public void setSettings(Settings settings){
		mSettingsWriter=settings;
	}
	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		// setSettings must be called before the first change. Returning true lets the check box
		// take the new state; false keeps the old one when the value is rejected.
		try{
			mSettingsWriter.writeBooleanValue(this.getKey(), (Boolean)newValue);
		}
		catch(ValueValidationException ex){
			// The rejection is logged and its message is shown as a short toast. String.valueOf
			// turns a null message into the text "null".
			TLog.e(ex);
			Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
			return false;
		}
		// The cache is updated only after the write succeeds, so a rejected value never reaches
		// it.
		value = (Boolean)newValue;
        return true;
        
	}
	
	
	@Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        // In the non-persistent case, the super state is wrapped together with the cached value.
        final SavedState myState = new SavedState(superState);               
        myState.value = value;               
        return myState;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; any other Parcelable, including a subclass, goes
        // to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        
             

        value = myState.value;      
        // Restores the checked state as well, so the box matches the restored value.
        this.setChecked(this.value);
    }
}
