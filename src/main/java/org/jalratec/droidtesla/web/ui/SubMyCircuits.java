package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jalratec.droidteslapro.R;

/**
 * Paging buttons for the my-circuits list. Built only by layout inflation, because the
 * context-only constructor is private.
 */
public class SubMyCircuits extends LinearLayout {

	private SubMyCircuits(Context context) {
		super(context);
	}
	
	public SubMyCircuits(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	/**
	 * Buttons exist only after inflation, so the listeners are attached here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.my_circuits_direction_right).setOnClickListener(new SubMyCircuits$1(this));
		findViewById(R.id.my_circuits_direction_left).setOnClickListener(new SubMyCircuits$2(this));
	}

	private void initViews() {
		findViewById(R.id.my_circuits_direction_right).setOnClickListener(new SubMyCircuits$1(this));
		findViewById(R.id.my_circuits_direction_left).setOnClickListener(new SubMyCircuits$2(this));
	}
}
