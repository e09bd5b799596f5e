/*
 * Edits an ARGB colour in a dialog built in code. onCreateDialogView makes a preview and a seek
 * bar per channel from mColor, and each bar move repaints the preview from getDialogColor. On OK
 * the assembled colour goes to Settings, then replaces mColor, and the row's swatch is redrawn.
 * The alpha bar exists only if setAlphaSliderEnabled(true) came before the dialog view was made. A
 * non-persistent preference carries mColor through instance state in SavedState.
 */
package org.jalratec.droidtesla.electronics.editors.colorpicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import org.jalratec.droidtesla.electronics.editors.Settings;
import org.jalratec.droidtesla.electronics.editors.ValueValidationException;
import org.jalratec.droidtesla.util.TLog;
import org.jalratec.droidtesla.util.Util;

/**
 * Dialog colour editor built in code: a preview and seek bars for A (optional), R, G, B. The colour
 * is written to Settings on OK and shown as a swatch in the row.
 */
public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener{

	/**
	 * Progress tint per bar index, in the channel order alpha, red, green, blue.
	 */
	private static final int[] TINTS={Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};

	private Settings mSettingsWriter;
	/**
	 * The committed colour; the bars start from it and change it only on OK.
	 */
	private int mColor=Color.BLACK;
	private boolean mAlphaSlider=false;

	private View mPreview;
	/**
	 * Indexed by channel; slot 0 stays null without the alpha bar, which getDialogColor checks.
	 */
	private SeekBar[] mSeeks;

	/**
	 * The parcel holds the parent state followed by the colour int, and the Parcel constructor
	 * reads them in that order.
	 */
	private static class SavedState extends Preference.BaseSavedState {
	    int color;

	    public SavedState(Parcel source) {
	        super(source);
	        color=source.readInt();
	    }

		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);
	        dest.writeInt(color);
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

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int dp(int value){
		// Converts dips to whole pixels by truncating: at density 1.5, dp(16) is 24 and dp(1) is
		// 1.
		return (int)(value*getContext().getResources().getDisplayMetrics().density);
	}

	@Override
	protected View onCreateDialogView(){
		LinearLayout layout=new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(dp(16), dp(16), dp(16), dp(16));
		mPreview=new View(getContext());
		mPreview.setBackgroundColor(mColor);
		layout.addView(mPreview, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		// A fresh array for each dialog view, so no bar from an earlier dialog is read.
		mSeeks=new SeekBar[4];
		// Bar i edits the byte at shift 24-8*i: alpha, red, green, blue.
		for (int i=mAlphaSlider?0:1;i<4;i++){
			mSeeks[i]=new SeekBar(getContext());
			mSeeks[i].setMax(255);
			// Example: for 0x80FF8000, i=1 shifts by 16 and masks to 255, and i=2 gives 128.
			mSeeks[i].setProgress((mColor>>>(24-8*i))&0xFF);
			mSeeks[i].setProgressTintList(ColorStateList.valueOf(TINTS[i]));
			mSeeks[i].setOnSeekBarChangeListener(this);
			layout.addView(mSeeks[i]);
		}
		return layout;
	}

	private int getDialogColor(){
		// Without the alpha bar the old alpha is kept.
		int color=mSeeks[0]==null?mColor&0xFF000000:mSeeks[0].getProgress()<<24;
		// ORs the three colour bytes over the alpha byte: red 255, green 128 and blue 0 with alpha
		// 0x80 give 0x80FF8000.
		for (int i=1;i<4;i++) color|=mSeeks[i].getProgress()<<(24-8*i);
		return color;
	}

	@Override
	protected void onBindView(View view){
		super.onBindView(view);
		ViewGroup widget=(ViewGroup) view.findViewById(android.R.id.widget_frame);
		if (widget==null) return;
		View swatch=new View(getContext());
		swatch.setBackgroundColor(mColor);
		// Cleared first, because the frame can be bound again and would otherwise gather several
		// swatches.
		widget.removeAllViews();
		widget.addView(swatch, dp(32), dp(32));
		widget.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult){
		super.onDialogClosed(positiveResult);
		if (!positiveResult) return;
		try{
			int color=getDialogColor();
			// Written first; a rejected value keeps the old colour.
			mSettingsWriter.writeColorValue(this.getKey(), color);
			mColor=color;
			// Rebinds the row, so onBindView paints the swatch with the new colour.
			notifyChanged();
		}
		catch(ValueValidationException ex){
			TLog.e(ex);
			Util.instance().showNotifications(String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Read only in onCreateDialogView, so it takes effect for the next dialog view.
	 */
	public void setAlphaSliderEnabled(boolean enabled){
		mAlphaSlider=enabled;
	}

	public void setSettings(Settings settingsWriter){
		this.mSettingsWriter=settingsWriter;
	}

	/**
	 * Sets the shown colour without writing it to Settings.
	 */
	public void initProperty(int argb){
		mColor=argb;
		notifyChanged();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Reads every bar, not just the moved one, so the preview shows the full colour.
		mPreview.setBackgroundColor(getDialogColor());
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
        // When persistent, only the parent state is returned and mColor is not saved.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.color = mColor;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of another class, or none, goes to the parent as is and leaves mColor unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        // Set before the super call, which may show the dialog again.
        mColor = myState.color;
        super.onRestoreInstanceState(myState.getSuperState());
    }
}
