/*
 * Edits an integer with a seek bar dialog from R.layout.seekbar_editor, with a range of 0..max and
 * written values snapped down to multiples of MINIMAL. initProperty or setPropertyValue set the
 * cached value, and binding the dialog copies it to the bar and a text label. Dragging updates the
 * label with the snapped value, and a positive close writes that snapped value through Settings
 * and updates the summary. setMax must be called before the dialog is bound, since the maximum is
 * applied only there. Non-persistent instances keep value and max across instance-state save and
 * restore.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

public class PreferenceEditSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener{

	private Settings mSettingsWriter;

	/**
	 * Upper bound of the seek bar, applied in onBindDialogView; it stays 0 until setMax is called.
	 */
	private Integer max = 0;
	private Integer value = 0;
	
	/**
	 * Step size: written and displayed drag values are rounded down to a multiple of this, so 137
	 * becomes 125.
	 */
	private static final int MINIMAL=25;
	private String unitString="";
	
	private TextView size;
	private SeekBar seek;
	private TextView summary;

	
	private static class SavedState extends Preference.BaseSavedState {
	    int value; 
	    int max;
	   
	    public SavedState(Parcel source) {
	        super(source);
	        value=source.readInt();     
	        max=source.readInt();
	    }	   

		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);       
	        dest.writeInt(value);
	        dest.writeInt(max);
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
	
	
	public PreferenceEditSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);		
		setDialogLayoutResource(R.layout.seekbar_editor);	
	}
	
	public PreferenceEditSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		setDialogLayoutResource(R.layout.seekbar_editor);
	}
	
	@Override
	protected void onBindDialogView(View view){
		// The label and bar are found again on each bind and set from the cached value as it is,
		// without snapping.
		size=(TextView) view.findViewById(R.id.size_in_px);
		seek=(SeekBar) view.findViewById(R.id.seek_size_in_px);
		seek.setOnSeekBarChangeListener(this);		
		seek.setMax(this.max);
		setProgress();
	}
	
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		if (view==null) return;
		summary=((TextView) view.findViewById(android.R.id.summary));
		if (summary==null) return;
		summary.setMaxLines(1000);
		
		TextView title=(TextView) view.findViewById(android.R.id.title);
		title.setSingleLine(false);
		setSummaryText();
	}	
	
	private void setSummaryText(){
		if (TextUtils.isEmpty(getSummary())){
			if ((summary!=null)&&(unitString!=null)){
				// For example, value 150 with unit "px" gives "150 px", but only when no fixed
				// summary is set.
				summary.setText(value.toString()+" "+unitString);	
				summary.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	protected void onDialogClosed(boolean positiveResult){
		super.onDialogClosed(positiveResult);
		
		try{
			if (positiveResult){			
				// round down to a multiple of MINIMAL
				int value=seek.getProgress()/MINIMAL*MINIMAL;
				// If the write throws, this.value stays unchanged and the catch resets the bar and
				// label to the cached value.
				mSettingsWriter.writeSeekBarValue(this.getKey(), value);
				this.value=value;			
			}
			
			// Runs on cancel too, so the label drops any dragged value and shows the cached one
			// again.
			size.setText(value.toString());
			setSummaryText();
			if (positiveResult){
				this.notifyChanged();
				Log.d("", "notifyChanged "+this);
			}
		}
		catch(Exception ex){
				TLog.e(ex);
				Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
				setProgress();
		}
	}
	
	public void setSettings(Settings settingsWriter){
		this.mSettingsWriter=settingsWriter;
	}
	
	public void setMax(int max){
		this.max=max;
	}
	
	
	public void initProperty(int value, String unit){	
		this.value=value;
		
		// The bar exists only after the dialog has been bound; before that, only the cached value
		// changes.
		if (seek!=null) setProgress();
		
		this.unitString=unit;
		setSummaryText();
	}
	
	public void setPropertyValue(Object value){
		// The argument must be an Integer, or the cast throws ClassCastException.
		this.value=(Integer) value;		
		if (seek!=null) setProgress();
		setSummaryText();
	}
	
	private void setProgress(){
		seek.setProgress(value);
		size.setText(value.toString());
	}

	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser){
			// The bar itself moves freely and only the label shows the snapped value, so progress
			// 60 shows 50.
			size.setText(((progress/MINIMAL)*MINIMAL)+"");			
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	
	@Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }   
        
        

        final SavedState myState = new SavedState(superState);               
        myState.value = this.value;    
        myState.max = this.max;       
        return myState;
   
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        
              

        this.value = myState.value;   
        this.max = myState.max;
        
        // Pushes the restored value into the bar only if the dialog views already exist.
        if (seek!=null) setProgress();
    }
	
}
