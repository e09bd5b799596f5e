package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jalratec.droidteslapro.R;

/**
 * Paging buttons for the latest list. Built only by layout inflation, because the context-only
 * constructor is private.
 */
public class SubLatest extends LinearLayout {

	private SubLatest(Context context) {
		super(context);
	}
	
	public SubLatest(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	/**
	 * Buttons exist only after inflation, so the listeners are attached here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.latest_direction_right).setOnClickListener(new SubLatest$1(this));
		findViewById(R.id.latest_direction_left).setOnClickListener(new SubLatest$2(this));
	}

	private void initViews() {
		findViewById(R.id.latest_direction_right).setOnClickListener(new SubLatest$1(this));
		findViewById(R.id.latest_direction_left).setOnClickListener(new SubLatest$2(this));
	}
}
