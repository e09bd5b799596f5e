/*
 * Adapts a platform check-box preference to the ValueEditor contract. setBinding and setValue load
 * a Boolean into the box. Each user toggle is copied into the checked field through the change
 * listener. createChange later writes checked back into the binding and returns an undoable
 * CheckBoxChange or NoChange. The checked field is the state these paths share, and it is also
 * what the saved instance state carries.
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

import org.jalratec.droidtesla.NoChange;
import org.jalratec.droidtesla.ValueBinding;
import org.jalratec.droidtesla.visual.Action;

public class PreferenceCheckBox extends CheckBoxPreference implements Preference.OnPreferenceChangeListener, ValueEditor {

	private ValueBinding binding;
	private Boolean checked = false;

	private PreferenceCheckBox(Context context) {
		super(context);
		// Registering itself as listener keeps checked in step with clicks, and each constructor
		// does it.
		setOnPreferenceChangeListener(this);
	}

	public PreferenceCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceChangeListener(this);
	}

	public PreferenceCheckBox(Context context, AttributeSet attrs, int defaultResId) {
		super(context, attrs, defaultResId);
		setOnPreferenceChangeListener(this);
	}

	@Override
	public void setSummary(int summaryResId) {
		// A resource id of -1 means no summary, so the base summary is left untouched.
		if (summaryResId != -1) {
			super.setSummary(summaryResId);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		if (view != null) {
			TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
			if (summaryView != null) {
				// Lets a long summary wrap instead of being cut off; the title is made multi-line
				// only when a summary view exists.
				summaryView.setMaxLines(1000);
				TextView titleView = (TextView) view.findViewById(android.R.id.title);
				titleView.setSingleLine(false);
			}
		}

	}

	@Override
	public final void setBinding(ValueBinding binding) {
		this.binding = binding;
		// The binding's value must be a Boolean, or the cast fails.
		checked = (Boolean) binding.value;
		setChecked(checked);
	}

	@Override
	public final void setValue(Object newValue) {
		checked = (Boolean) newValue;
		setChecked(checked);
	}

	@Override
	public final Action createChange() {
		// Compares the value last stored in the binding with the box state, then writes the state
		// into the binding before returning, so a second call with no toggle in between gives
		// NoChange. Example: binding false, box ticked gives CheckBoxChange(false, true).
		Boolean value = (Boolean) binding.value;
		Boolean newValue = checked;
		binding.value = newValue;
		return (newValue.equals(value)) ? new NoChange() : new CheckBoxChange(this, value, newValue, binding);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		checked = (Boolean) newValue;
		// Returning true lets the base class accept the toggle and update its own checked state.
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.value = checked;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The exact class match accepts only this class's own SavedState, and any other state goes
		// to the base class.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		checked = myState.value;
		setChecked(checked);
	}

	private static class SavedState extends BaseSavedState {
		Boolean value;

		public SavedState(Parcel source) {
			super(source);
			// True is written as 0 and false as 1, so reading 0 gives true; writeToParcel must
			// keep the same encoding.
			value = source.readInt() == 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(value ? 0 : 1);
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
