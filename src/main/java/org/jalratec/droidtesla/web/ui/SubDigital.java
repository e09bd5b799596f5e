/*
 * Holds the two paging buttons for the digital category. A click on either one calls
 * DownloadRequests.resubmitRequest for DIGITAL with its own direction, in
 * SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND mode, and with empty strings for every text argument.
 * Nothing is shared between the two listeners.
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

public class SubDigital extends LinearLayout {

	/**
	 * Private, so outside code has to use the AttributeSet constructor that inflation calls.
	 */
	private SubDigital(Context context) {
		super(context);
	}
	
	public SubDigital(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	@Override
	protected void onFinishInflate() {
		// The listeners are attached only after the child buttons have been inflated, because
		// findViewById finds nothing before that.
		super.onFinishInflate();
		findViewById(R.id.digital_direction_right).setOnClickListener(new RightButtonListener(this));
		findViewById(R.id.digital_direction_left).setOnClickListener(new LeftButtonListener(this));
	}

	/**
	 * Does the same wiring as onFinishInflate and replaces both listeners on each call.
	 */
	private void initViews() {
		findViewById(R.id.digital_direction_right).setOnClickListener(new RightButtonListener(this));
		findViewById(R.id.digital_direction_left).setOnClickListener(new LeftButtonListener(this));
	}

	private static final class RightButtonListener implements View.OnClickListener {
		final SubDigital digital;

		RightButtonListener(final SubDigital subDigital) {
			this.digital = subDigital;
		}

		public final void onClick(View v) {
			DownloadRequests.resubmitRequest(DownloadCategory.DIGITAL, "", "", "", "", "", Direction.RIGHT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
		}
	}

	private static final class LeftButtonListener implements View.OnClickListener {
		final SubDigital digital;

		LeftButtonListener(final SubDigital subDigital) {
			this.digital = subDigital;
		}

		public final void onClick(View v) {
			// The only argument that differs from the right button's call is Direction.LEFT.
			DownloadRequests.resubmitRequest(DownloadCategory.DIGITAL, "", "", "", "", "", Direction.LEFT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
		}
	}
}
