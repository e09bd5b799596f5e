/*
 * Edits an integer in a dialog with a seek bar, snapping its value to multiples of STEP.
 * setBinding or setValue load the value. The dialog shows it on the bar and in a text view, and
 * live drags update only that text. Closing with OK snaps the bar's progress into value.
 * createChange then writes value into the binding and returns an undoable SeekBarChange or
 * NoChange. The max passed to setMax reaches the bar only when the dialog is next bound.
 */
package org.jalratec.droidtesla.electronics.editors;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.jalratec.droidtesla.NoChange;
import org.jalratec.droidtesla.ValueBinding;
import org.jalratec.droidtesla.visual.Action;
import org.jalratec.droidteslapro.R;

public class PreferenceSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener, ValueEditor {

	private ValueBinding binding;
	private Integer max = new Integer(0);
	private Integer value = new Integer(0);
	/**
	 * Snapped position while dragging; it is shown in the text view but createChange never reads
	 * it.
	 */
	private Integer newValue = new Integer(0);
	/**
	 * Step size for snapping: progress is floored to a multiple of it, so 87 becomes 75.
	 */
	private static final int STEP = 25;
	private SeekBar seekBar;
	private TextView sizeText;
	private Integer summaryResId = null;
	private Context context;
	private TextView summaryView;
	private String unitSuffix = "";

	public PreferenceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.seekbar_editor);
	}

	public PreferenceSeekBar(Context context, AttributeSet attrs, int defaultResId) {
		super(context, attrs, defaultResId);
		this.context = context;
		setDialogLayoutResource(R.layout.seekbar_editor);
	}

	@Override
	protected void onBindDialogView(View v) {
		sizeText = (TextView) v.findViewById(R.id.size_in_px);
		seekBar = (SeekBar) v.findViewById(R.id.seek_size_in_px);
		seekBar.setOnSeekBarChangeListener(this);
		// The range comes from the max field, so setMax must run before the dialog opens to take
		// effect.
		seekBar.setMax(max);
		updateView();
	}

	@Override
	public void setSummary(int summaryResId) {
		if (summaryResId != -1) {
			super.setSummary(summaryResId);
		}
		this.summaryResId = summaryResId;
	}

	@Override
	protected void onBindView(View v) {
		super.onBindView(v);
		if (v != null) {
			summaryView = (TextView) v.findViewById(android.R.id.summary);
			if (summaryView != null) {
				summaryView.setMaxLines(1000);
				TextView titleView = (TextView) v.findViewById(android.R.id.title);
				titleView.setSingleLine(false);
				updateSummary();
			}
		}
	}

	private void updateSummary() {
		// The summary is built from value and suffix only when setSummary was given -1.
		if (summaryResId == -1 && summaryView != null && unitSuffix != null) {
			summaryView.setText(value.toString() + " " + unitSuffix);
			summaryView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Integer division floors to the step: a progress of 87 gives 87 / 25 = 3, then 3 * 25
			// = 75. A cancel keeps value unchanged.
			value = seekBar.getProgress() / STEP * STEP;
			newValue = value;
		} else {
			newValue = value;
		}
		// Resets the text view to the committed value, dropping any snapped preview left from
		// dragging.
		sizeText.setText(value.toString());
		updateSummary();
		if (positiveResult) {
			notifyChanged();
			Log.d("", "notifyChanged " + this);
		}
	}

	public final void setMax(int max) {
		this.max = max;
	}

	@Override
	public final void setBinding(ValueBinding binding) {
		this.binding = binding;
		value = (Integer) binding.value;
		// The bar exists only after the dialog has been bound; before that only the fields and the
		// summary update.
		if (seekBar != null) {
			updateView();
		}
		if (binding.unitResId != -1) {
			unitSuffix = context.getResources().getString(binding.unitResId);
		}
		updateSummary();
	}

	@Override
	public final void setValue(Object newValue) {
		value = (Integer) newValue;
		if (seekBar != null) {
			updateView();
		}
		updateSummary();
	}

	private void updateView() {
		seekBar.setProgress(value);
		sizeText.setText(value.toString());
	}

	@Override
	public final Action createChange() {
		// The old value comes from the binding and the new one from the field. The binding is
		// updated before returning, so repeating the call without an edit gives NoChange. Example:
		// binding 50 and value 75 give SeekBarChange(50, 75).
		Integer value = (Integer) binding.value;
		Integer newValue = this.value;
		binding.value = newValue;
		return (newValue.equals(value)) ? new NoChange() : new SeekBarChange(this, value, newValue, binding);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are snapped and echoed; setProgress from updateView leaves newValue
		// alone.
		if (fromUser) {
			newValue = progress / STEP * STEP;
			sizeText.setText(newValue.toString());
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
		myState.value = value;
		// Saves both value and max, and restore puts value back on the bar if the dialog is bound.
		myState.max = max;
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
		value = myState.value;
		max = myState.max;
		if (seekBar != null) {
			updateView();
		}
	}

	private static class SavedState extends BaseSavedState {
		int value;
		int max;

		public SavedState(Parcel source) {
			super(source);
			// Reads in the order written: the value, then max.
			value = source.readInt();
			max = source.readInt();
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
