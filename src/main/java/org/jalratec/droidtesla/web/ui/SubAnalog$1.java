package org.jalratec.droidtesla.web.ui;

import android.view.View;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;

final class SubAnalog$1 implements View.OnClickListener {
    final SubAnalog analog;

    SubAnalog$1(final SubAnalog subAnalog) {
        this.analog = subAnalog;
    }

    /**
     * Resubmits the stored analog request toward the right in SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND
     * mode, passing no search terms.
     */
    public final void onClick(View v) {
        DownloadRequests.resubmitRequest(DownloadCategory.ANALOG, "", "", "", "", "", Direction.RIGHT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
    }
}
