/*
 * Edits a number with a unit of measurement in a dialog from R.layout.tesla_value_editor. The
 * dialog holds an EditText for the number and a Spinner listing every UnitMeasurement.UNITS entry
 * with unitString appended. initProperty sets the value and unit, and binding the dialog fills the
 * editor and spinner from them. A positive close parses the text and writes the value and selected
 * unit through Settings, updating the cached value and summary only if that write succeeds. The
 * summary row shows value, unit and suffix only when no fixed summary is set, and non-persistent
 * instances keep value and unit across instance-state save and restore.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import org.jalratec.droidtesla.engine.UnitMeasurement;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidteslapro.R;

public class PreferenceEditFormattedNumber extends DialogPreference implements AdapterView.OnItemSelectedListener{

	private Settings mSettingsWriter;


	public int resourceIDtitle;	
	
	/**
	 * Input type applied to the editor each time the dialog is bound; it stays 0 until
	 * setInputType is called.
	 */
	private int mInputType=0;
	/**
	 * Set these through initProperty before the dialog opens, since doSet prints mValue and
	 * selects mValueUnit.
	 */
	private Double mValue=null;
	private UnitMeasurement mValueUnit=null;
	/**
	 * Index into UnitMeasurement.UNITS of the unit picked in the spinner; it is read on a positive
	 * close.
	 */
	private int selected;
	private TextView summary;
	/**
	 * Suffix appended after each unit's text in the spinner labels and the summary; for example,
	 * unit text "m" with suffix "A" reads "mA".
	 */
	private String unitString="";
	
	private EditText editor;
	private Spinner spinnerUnit;
	
	private View mView;

	public static class UnitMeasurementLabel {
		/**
		 * Wraps a spinner label, since ArrayAdapter displays toString(), which returns the label.
		 */
		String label;
		public UnitMeasurementLabel(String label){
			this.label=label;
		}
		@Override
		public String toString(){
			return label;
		}
	}
	
	private static class SavedState extends Preference.BaseSavedState {
	    public Double valueNew; 
	    public String unit;
	    
	   
	    public SavedState(Parcel source) {
	        super(source);
	        // Reads in the same order writeToParcel writes: the number first, then the unit text.
	        valueNew=source.readDouble();     
	        unit=source.readString();
	    }	   

		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);       
	        dest.writeDouble(valueNew);
	        dest.writeString(unit);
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
	
	public PreferenceEditFormattedNumber(Context context, AttributeSet set) {
		super(context, set);		
		setDialogLayoutResource(R.layout.tesla_value_editor);
	}
	
	public PreferenceEditFormattedNumber(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);	
		setDialogLayoutResource(R.layout.tesla_value_editor);
	}
	
	@Override
	protected void onBindDialogView(View view){
		super.onBindDialogView(view);
		editor=(EditText) view.findViewById(R.id.editor);
		spinnerUnit=(Spinner) view.findViewById(R.id.spinner_unit);
		// The views are looked up again on every dialog bind and then filled from the cached value
		// and unit.
		doSet();
	}
	
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		mView=view;
		if (mView==null) return;
		
		summary=((TextView) mView.findViewById(android.R.id.summary));
		if (summary==null) return;
		summary.setMaxLines(1000);
		TextView title=(TextView) mView.findViewById(android.R.id.title);
		title.setSingleLine(false);
		// The summary is refreshed whenever the row is rebound, using the TextView just captured.
		setSummaryText();
	}	
	
	
	@Override
	protected void onDialogClosed(boolean positiveResult){
		super.onDialogClosed(positiveResult);
		if (positiveResult){			
			try{
				// A blank entry becomes 0.0. Unparsable text throws NumberFormatException, which
				// the catch below handles.
				Double value=getDoubleValue();
				UnitMeasurement unit=UnitMeasurement.UNITS.elementAt(selected);
				// The write comes first, so if it throws, the cached value, unit and summary stay
				// unchanged and the message is shown as a toast.
				mSettingsWriter.writeFormattedValue(this.getKey(), value, unit.getUnitOfMeasurement());
				this.mValue=value;
				this.mValueUnit=unit;
				setSummaryText();
				// notifyChanged makes the preference list rebind this row, which redraws the
				// summary.
				this.notifyChanged();
			}
			catch (Exception ex){				
				TLog.e(ex);
				Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
			}
		}
	}
	
	public void setSettings(Settings settingsWriter){
		this.mSettingsWriter=settingsWriter;
	}
	
	public void setInputType(int value){
		this.mInputType=value;
	}
	
	
	@Override
	protected void showDialog(Bundle state){
		super.showDialog(state);
	}
	
	
	public void initProperty(double value, UnitMeasurement unit){		
		this.mValue = value;
		this.mValueUnit=unit;
		setSummaryText();
	}
	
	
	
	
	public void setUnit(String _unit){
		this.unitString=_unit;
	}
	

	private void doSet(){
		initUnitSpinner(mValueUnit);		
		editor.setInputType(mInputType);	
		// Shows Double.toString text, so a value of 1500 appears as "1500.0".
		editor.setText(mValue.toString());	
		setSummaryText();		
	}

	
	
	private void setSummaryText(){
		// A summary set elsewhere wins, and the generated text is used only when getSummary is
		// empty. For example, value 4.7, unit text "k" and suffix "V" give "4.7 kV".
		if (TextUtils.isEmpty(getSummary())){
			if ((summary!=null)&&(mValueUnit!=null)){
				summary.setText(mValue.toString()+" "+mValueUnit.getUnitOfMeasurement()+unitString);	
				summary.setVisibility(View.VISIBLE);
			}
		}

	}
	
	
	public void initUnitSpinner(UnitMeasurement unit){
		// Selection changes reach onItemSelected, which keeps selected in step with the spinner.
		spinnerUnit.setOnItemSelectedListener(this);

		// i counts positions so that the entry equal to unit can be found. If none matches,
		// selected keeps its previous index.
		int i=0;						
		Vector<UnitMeasurementLabel> temp=new Vector<UnitMeasurementLabel>();
		for(UnitMeasurement u:UnitMeasurement.UNITS ){			
			temp.add(new UnitMeasurementLabel(u.getUnitOfMeasurement()+unitString));
			if (u.equals(unit)){
				this.selected=i;
				spinnerUnit.setSelection(i);
			}
			i++;
		}
		ArrayAdapter<UnitMeasurementLabel> adapter = new ArrayAdapter<UnitMeasurementLabel>(getContext(), 
				android.R.layout.simple_spinner_item, temp);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerUnit.setAdapter(adapter);
		// The selection is applied again after the adapter is set, because only then does the
		// spinner hold entries.
		spinnerUnit.setSelection(this.selected);
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View parent, int position, long id) {
		// Tracks the spinner position; onDialogClosed maps it back to a unit through
		// UNITS.elementAt.
		selected=position;

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	public Object savePropertyChange(){
		if ((editor==null)&&(spinnerUnit==null)) return null;
		
		
		return null;
	}
	
	public Double getDoubleValue(){
		String newValue=editor.getText().toString();
		if (newValue.trim().length()==0) return 0.0;
		// Double.valueOf accepts forms like "1e3" and throws NumberFormatException for other
		// non-numeric text.
		return Double.valueOf(newValue);
	}
	
	
	@Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }   
        
        

        final SavedState myState = new SavedState(superState);               
        myState.valueNew = this.mValue;    
        // Stores the unit as its text; onRestoreInstanceState maps it back with
        // UnitMeasurement.getUnit.
        myState.unit = this.mValueUnit.getUnitOfMeasurement();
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
        
              

        this.mValue = myState.valueNew;   
        this.mValueUnit = UnitMeasurement.getUnit(myState.unit);
        
    }
}
