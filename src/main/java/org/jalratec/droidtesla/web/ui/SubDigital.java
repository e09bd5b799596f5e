package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jalratec.droidteslapro.R;

/**
 * Paging buttons for the digital list. Built only by layout inflation, because the context-only
 * constructor is private.
 */
public class SubDigital extends LinearLayout {

	private SubDigital(Context context) {
		super(context);
	}
	
	public SubDigital(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	/**
	 * Buttons exist only after inflation, so the listeners are attached here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.digital_direction_right).setOnClickListener(new SubDigital$1(this));
		findViewById(R.id.digital_direction_left).setOnClickListener(new SubDigital$2(this));
	}

	private void initViews() {
		findViewById(R.id.digital_direction_right).setOnClickListener(new SubDigital$1(this));
		findViewById(R.id.digital_direction_left).setOnClickListener(new SubDigital$2(this));
	}
}
