/*
 * Edits a number with a unit in a dialog preference, backed by a ValueData object held in the
 * binding. setBinding copies the number and unit into fields and loads the suffix used in labels.
 * The dialog shows these in a text field and a unit spinner. Closing with OK parses the text and
 * takes the unit at the last selected spinner index. createChange then writes those fields back
 * into the ValueData and returns an undoable EditValueChange or NoChange, and the same fields feed
 * the summary line and the saved instance state.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import org.jalratec.droidtesla.NoChange;
import org.jalratec.droidtesla.ValueBinding;
import org.jalratec.droidtesla.engine.Unit;
import org.jalratec.droidtesla.engine.ValueData;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.Action;
import org.jalratec.droidteslapro.R;

public class PreferenceEditTeslaValue extends DialogPreference implements AdapterView.OnItemSelectedListener, ValueEditor {

	private ValueBinding binding;
	private Double value = null;
	private Unit unit = null;
	/**
	 * Stays null until setSummary is called; the value -1 there means the summary line is built
	 * from value and unit.
	 */
	private Integer summaryResId = null;

	private Context context;
	private Spinner unitSpinner;
	/**
	 * Index into Unit.UNITS of the unit chosen in the spinner, set when the spinner is filled and
	 * on every selection.
	 */
	private int unitIndex;
	private EditText editText;
	private TextView summaryView;
	private View rootView;
	/**
	 * Text appended after each unit label, loaded from the binding's unitResId; it stays empty
	 * when that id is -1.
	 */
	private String unitSuffix = "";
	private ValueData valueData;

	public PreferenceEditTeslaValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.tesla_value_editor);
	}

	public PreferenceEditTeslaValue(Context context, AttributeSet attrs, int defaultResId) {
		super(context, attrs, defaultResId);
		this.context = context;
		setDialogLayoutResource(R.layout.tesla_value_editor);
	}

	@Override
	public void setSummary(int summaryResId) {
		if (summaryResId != -1) {
			super.setSummary(summaryResId);
		}
		// Stored even when it is -1, so updateSummary can tell that no fixed summary was given.
		this.summaryResId = summaryResId;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		editText = (EditText) view.findViewById(R.id.editor);
		unitSpinner = (Spinner) view.findViewById(R.id.spinner_unit);
		// The spinner is filled before the text is set, so unitIndex matches the current unit when
		// the dialog opens.
		fillUnitSpinnerFor(unit);
		editText.setInputType(valueData.getInputType());
		editText.setText(value.toString());
		updateSummary();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		rootView = view;
		if (rootView != null) {
			summaryView = (TextView) rootView.findViewById(android.R.id.summary);
			if (summaryView != null) {
				summaryView.setMaxLines(1000);
				TextView titleView = (TextView) rootView.findViewById(android.R.id.title);
				titleView.setSingleLine(false);
				updateSummary();
			}
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			try {
				// Parses only on OK; a cancel leaves value and unit as they were, so createChange
				// then finds no difference.
				value = parseValue();
			} catch (NumberFormatException ex) {
				// Text such as a lone sign or point keeps the old value.
				TLog.e(ex);
				Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
				return;
			}
			// Reached only after a successful parse, so value and unit change together.
			unit = (Unit) Unit.UNITS.elementAt(unitIndex);
			updateSummary();
			notifyChanged();
			Log.d("", "notifyChanged " + this);
		}
	}

	@Override
	public final void setBinding(ValueBinding binding) {
		this.binding = binding;
		// The binding's value must be a ValueData; its value and unit are copied into fields and
		// written back only by createChange.
		valueData = (ValueData) binding.value;
		value = valueData.value;
		unit = valueData.unit;
		if (binding.unitResId != -1) {
			unitSuffix = context.getResources().getString(binding.unitResId);
		}
		updateSummary();
	}

	@Override
	public final void setValue(Object newValue) {
		throw new RuntimeException("Vodi racuna kako implementiras!!!");
	}

	private void bindEditor() {
		fillUnitSpinnerFor(unit);
		editText.setInputType(valueData.getInputType());
		editText.setText(value.toString());
		updateSummary();
	}

	private void updateSummary() {
		// show value and unit only when no explicit summary resource was set
		if (summaryResId == -1 && summaryView != null && unit != null) {
			summaryView.setText(value.toString() + " " + unit.getLabel() + unitSuffix);
			summaryView.setVisibility(View.VISIBLE);
		}
	}

	private void fillUnitSpinnerFor(Unit selectedUnit) {
		// fill unit data
		unitSpinner.setOnItemSelectedListener(this);
		Vector<UnitItem> units = new Vector<UnitItem>();
		int index = 0;
		// Each unit label gets the suffix. If no unit equals selectedUnit, unitIndex keeps its
		// previous value, which is 0 for a new editor.
		for (Unit u : (Vector<Unit>) Unit.UNITS) {
			units.add(new UnitItem(u.getLabel() + unitSuffix));
			// remember index of default selected item
			if (u.equals(selectedUnit)) {
				unitIndex = index;
				unitSpinner.setSelection(index);
			}
			index++;
		}
		ArrayAdapter<UnitItem> unitsA = new ArrayAdapter<UnitItem>(context, android.R.layout.simple_spinner_item, units);
		unitsA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitsA);
		// Selects unitIndex again once the new adapter is in place, so the choice holds for the
		// rebuilt list.
		unitSpinner.setSelection(unitIndex);
	}

	@Override
	public void onItemSelected(AdapterView parent, View itemView, int position, long id) {
		// Only records the position; the unit field changes when the dialog closes with OK.
		unitIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public final Action createChange() {
		// If no dialog has been bound there is no edit, so NoChange is returned and ValueData is
		// left alone.
		if (editText == null || unitSpinner == null) {
			return new NoChange();
		} else {
			// Value and unit are the ones stored when the dialog closed with OK, so a cancelled edit
			// changes nothing. Old values are kept for the change action; NoChange when both value
			// and unit are equal.
			Double _value = valueData.value;
			Unit _unit = valueData.unit;
			Double newValue = value;
			Unit newUnit = unit;
			valueData.unit = newUnit;
			valueData.value = newValue;
			return ((newValue.equals(_value) && newUnit.equals(_unit))) ? new NoChange() : new EditValueChange(this, _value, _unit, newValue, newUnit, valueData);
		}
	}

	private Double parseValue() {
		String strValue = editText.getText().toString();
		// Blank or whitespace-only text counts as 0.0. Any other text goes through Double parsing
		// and may throw NumberFormatException; for example "1e3" gives 1000.0 but "-" throws.
		return (strValue.trim().length() == 0) ? new Double(0.0) : new Double(strValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.valueNew = value;
		// The unit is saved by its label, and restore maps it back through Unit.fromLabel.
		myState.unit = unit.getLabel();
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
		value = myState.valueNew;
		// Only the fields are restored here; no view is updated.
		unit = Unit.fromLabel(myState.unit);
	}

	private static class SavedState extends BaseSavedState {
		public Double valueNew;
		public String unit;

		public SavedState(Parcel source) {
			super(source);
			// Reads in the same order that writeToParcel writes: the value, then the unit label.
			valueNew = source.readDouble();
			unit = source.readString();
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

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

	}
}
