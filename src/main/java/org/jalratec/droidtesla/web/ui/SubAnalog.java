package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jalratec.droidteslapro.R;

/**
 * Paging buttons for the analog list. Built only by layout inflation, because the context-only
 * constructor is private.
 */
public class SubAnalog extends LinearLayout {

	private SubAnalog(Context context) {
		super(context);
	}
	
	public SubAnalog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	/**
	 * Buttons exist only after inflation, so the listeners are attached here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.analog_direction_right).setOnClickListener(new SubAnalog$1(this));
		findViewById(R.id.analog_direction_left).setOnClickListener(new SubAnalog$2(this));
	}

	private void initViews() {
		findViewById(R.id.analog_direction_right).setOnClickListener(new SubAnalog$1(this));
		findViewById(R.id.analog_direction_left).setOnClickListener(new SubAnalog$2(this));
	}
}
