/*
 * Resizes and relabels an oscilloscope's enclosing layout on behalf of its canvas. The enclosing
 * layout is found inside the view with id main_view by a tag equal to the oscilloscope handle
 * written as a decimal string, so that tag must be set. setOscilloscope must be called before any
 * other method, and it also registers this view with the canvas so the canvas can post changes
 * back. Width changes only this view, while height changes also resize the enclosing layout.
 */
package org.jalratec.droidtesla.visual.oscilloscope;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jalratec.droidtesla.util.UIUtils;
import org.jalratec.droidteslapro.R;

public class OscilloscopeUI extends RelativeLayout {

	private OscilloscopeCanvas canvas;

	public OscilloscopeUI(Context context) {
		super(context);
	}

	public OscilloscopeUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OscilloscopeUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void removeFromScene() {
		canvas.removeFromScene();
	}

	public void setHeightUI(int height) {
		String oscilloscopeName = Long.toString(canvas.getOscilloscope());
		RelativeLayout mainContainer = (RelativeLayout)((Activity)getContext()).findViewById(R.id.main_view);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)getLayoutParams();
		layoutParams1.height = height;
		RelativeLayout r = (RelativeLayout)mainContainer.findViewWithTag(oscilloscopeName);
		// This view's own params are changed and reapplied through its tagged parent so the new
		// size takes effect.
		r.updateViewLayout(this,layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) r.getLayoutParams();
        // The enclosing layout is made taller than the graph by the pixel values UIUtils.pxFromDp
        // gives for 33 and 25 dp.
        layoutParams2.height = (int) (height + UIUtils.pxFromDp(33) + UIUtils.pxFromDp(25));
        mainContainer.updateViewLayout(r, layoutParams2);
	}

	public void setTextOscilloscope(String name) {
		String oscilloscopeName = Long.toString(canvas.getOscilloscope());
		RelativeLayout mainContainer = (RelativeLayout) ((Activity) getContext())
				.findViewById(R.id.main_view);
		View r = mainContainer
				.findViewWithTag(oscilloscopeName);
		// The title text view belongs to the tagged enclosing layout, not to this view, so it is
		// looked up from there.
		TextView titleView = (TextView) r
				.findViewById(R.id.text_oscilloscope_name);
		titleView.setText(name);
	}

	public void setTextOscilloscopeColor(int color) {
		String oscilloscopeName = Long.toString(canvas.getOscilloscope());
		RelativeLayout mainContainer = (RelativeLayout) ((Activity) getContext())
				.findViewById(R.id.main_view);
		View r = mainContainer
				.findViewWithTag(oscilloscopeName);
		TextView titleView = (TextView) r
				.findViewById(R.id.text_oscilloscope_name);
		titleView.setTextColor(color);
	}

	public void setWidthUI(int width) {
		String oscilloscopeName = Long.toString(canvas.getOscilloscope());
		RelativeLayout mainContainer = (RelativeLayout)((Activity)getContext()).findViewById(R.id.main_view);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)getLayoutParams();
		layoutParams1.width = width;
		RelativeLayout r = (RelativeLayout)mainContainer.findViewWithTag(oscilloscopeName);
		r.updateViewLayout(this,layoutParams1);
	}

	public void setOscilloscope(OscilloscopeCanvas canvas) {
		this.canvas = canvas;
		// Links both ways: the canvas uses this view for its posted text and size updates.
		canvas.setOscilloscopeUI(this);
	}

	public void stop() {
		canvas.stop();
	}
}
