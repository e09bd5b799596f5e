/*
 * A clickable label bound to an element handle; a click opens the element-properties activity for
 * that element. Each constructor calls init, which registers the view as its own click listener.
 * The handle must be set through setScilloscopeTextLable before a click, and clicks do nothing
 * while the engine runs.
 */
package org.jalratec.droidtesla.visual.oscilloscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.engine.Engine;

public class TextOscilloscope extends TextView implements View.OnClickListener {

	/**
	 * Element handle used to look up the properties, widget type and element name given to the
	 * activity.
	 */
	private long mScilloscopeTextLable;

	public TextOscilloscope(Context context) {
		super(context);
		init();
	}

	public TextOscilloscope(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextOscilloscope(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public long getScilloscopeTextLable() {
		return mScilloscopeTextLable;
	}

	public void setScilloscopeTextLable(long scilloscopeTextLable) {
		this.mScilloscopeTextLable = scilloscopeTextLable;
	}

	private void init() {
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (Engine.getInstance().isStarted()) {
			return;
		}
		final Intent intent = new Intent(getContext(),
				ActivityElementProperties.class);

		// Same three extras as the properties button in OscilloscopeUIContainer, so the activity
		// gets the same kind of request.
		intent.putExtra("PROPERTIES_ID", TApp.getTApp()
				.getProperties(mScilloscopeTextLable));
		intent.putExtra("WIDGET_ID",
				mScilloscopeTextLable);

		intent.putExtra(
				"WIDGET_NAME_ID",
				ElementFactory.getElementName(TApp.getTApp().getWidgetType(
						mScilloscopeTextLable)));

		Handler handler = new Handler(Looper.getMainLooper());
		// The intent is built now and captured by the Runnable; the activity starts 200 ms after
		// the click.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				((Activity) getContext()).startActivity(intent);
			}
		}, 200);

	}
}
