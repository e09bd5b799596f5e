/*
 * Holds the two paging buttons for the analog category. Each click resubmits an ANALOG download
 * request with Direction.RIGHT or Direction.LEFT, in SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND mode,
 * with empty strings for all five text arguments. The listeners keep no state of their own.
 */
package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;
import org.jalratec.droidteslapro.R;

public class SubAnalog extends LinearLayout {

	/**
	 * Private, so outside code can only create this view through the AttributeSet constructor used
	 * by inflation.
	 */
	private SubAnalog(Context context) {
		super(context);
	}
	
	public SubAnalog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	@Override
	protected void onFinishInflate() {
		// The buttons exist only once inflation completes, so the listeners are attached here.
		super.onFinishInflate();
		findViewById(R.id.analog_direction_right).setOnClickListener(new RightButtonListener(this));
		findViewById(R.id.analog_direction_left).setOnClickListener(new LeftButtonListener(this));
	}

	/**
	 * Repeats the wiring from onFinishInflate; each call replaces both click listeners.
	 */
	private void initViews() {
		findViewById(R.id.analog_direction_right).setOnClickListener(new RightButtonListener(this));
		findViewById(R.id.analog_direction_left).setOnClickListener(new LeftButtonListener(this));
	}

	private static final class RightButtonListener implements View.OnClickListener {
		final SubAnalog analog;

		RightButtonListener(final SubAnalog subAnalog) {
			this.analog = subAnalog;
		}

		public final void onClick(View v) {
			DownloadRequests.resubmitRequest(DownloadCategory.ANALOG, "", "", "", "", "", Direction.RIGHT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
		}
	}

	private static final class LeftButtonListener implements View.OnClickListener {
		final SubAnalog analog;

		LeftButtonListener(final SubAnalog subAnalog) {
			this.analog = subAnalog;
		}

		public final void onClick(View v) {
			// Differs from the right button's call only in Direction.LEFT.
			DownloadRequests.resubmitRequest(DownloadCategory.ANALOG, "", "", "", "", "", Direction.LEFT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
		}
	}
}
