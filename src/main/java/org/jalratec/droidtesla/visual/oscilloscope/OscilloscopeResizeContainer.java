/*
 * Turns a drag on this container into a resize of the oscilloscope view. On touch down it reads
 * the stored width and height seek-bar values from the oscilloscope's settings. Each move adds the
 * raw pointer delta to the pending size and applies it to the OscilloscopeUI at once. On touch up
 * it writes changed values back, reverting any value the settings reject, and then saves. Both
 * setOscilloscope overloads must be called before touches arrive, and down, move and up do nothing
 * while the engine runs.
 */
package org.jalratec.droidtesla.visual.oscilloscope;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.jalratec.droidtesla.SettingsWidget;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;

public class OscilloscopeResizeContainer extends RelativeLayout {

	OscilloscopeUI mOscilloscopeUIContainer;
	private OscilloscopeCanvas canvas;
	PointF oldLocation;

	float dX = 0;
	float dY = 0;

	/**
	 * Size read from settings at touch down; a dimension is only written back if its pending value
	 * differs from this.
	 */
	int height;
	int width;

	/**
	 * Pending size, changed on each move and written to settings on touch up.
	 */
	int heightNew;
	int widthNew;

	/**
	 * Created on touch down and cleared at the end of the touch-up write, so an up without a
	 * matching down writes nothing.
	 */
	SettingsWidget settings;

	public OscilloscopeResizeContainer(Context context) {
		super(context);
	}

	public OscilloscopeResizeContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OscilloscopeResizeContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOscilloscope(OscilloscopeUI mOscilloscopeUIContainer) {
		this.mOscilloscopeUIContainer = mOscilloscopeUIContainer;
	}

	public void setOscilloscope(OscilloscopeCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		doOnTouchEvent(ev);
		// Every event is consumed, so this view keeps receiving the gesture's move and up events
		// even when doOnTouchEvent declines one.
		return true;
	}

	public boolean doOnTouchEvent(MotionEvent ev) {

		boolean result = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Engine.getInstance().isStarted()) {
				return false;
			}
			result = true;
			oldLocation = new PointF(ev.getRawX(), ev.getRawY());
			long propertyNativeInstance = TApp.getTApp().getProperties(
					canvas.getOscilloscope());
			settings = new SettingsWidget(propertyNativeInstance);
			height = settings.readSeekBarValue("oscilloscope_height");
			heightNew = height;
			width = settings.readSeekBarValue("oscilloscope_width");
			widthNew = width;
			break;

		case MotionEvent.ACTION_UP:
			if (Engine.getInstance().isStarted()) {
				return false;
			}
			result = true;
			oldLocation = null;
			if (settings != null) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					public void run() {
						if (widthNew != width) {
							try {
								settings.writeSeekBarValue(
										"oscilloscope_width", widthNew);
							} catch (Exception e) {
								// A rejected value resets the pending size and puts the view back
								// to the stored size.
								widthNew = width;
								mOscilloscopeUIContainer.setWidthUI(width);
							}
						}
						if (heightNew != height) {
							try {
								settings.writeSeekBarValue(
										"oscilloscope_height",
										heightNew);
							} catch (Exception e) {
								heightNew = height;
								mOscilloscopeUIContainer.setHeightUI(height);
							}
						}
						// A reverted dimension now equals its original, so saving happens only if
						// at least one change was accepted.
						if (heightNew != height || widthNew != width) {
							SettingsWidget.saveSettings(new long[] { settings
									.getNativeInstance() });
						}

						settings = null;
					}
				});
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (Engine.getInstance().isStarted()) {
				return false;
			}
			result = true;

			// Raw coordinates are screen-relative, so the delta is not thrown off as the view
			// resizes: a drag from y=500 to y=540 adds 40 px to the height. The float sum is
			// narrowed back to int by the compound assignment.
			heightNew += (ev.getRawY() - oldLocation.y);
			widthNew += (ev.getRawX() - oldLocation.x);

			mOscilloscopeUIContainer.setHeightUI(heightNew);
			mOscilloscopeUIContainer.setWidthUI(widthNew);

			oldLocation = new PointF(ev.getRawX(), ev.getRawY());
			break;

		}

		return result;
	}
}
