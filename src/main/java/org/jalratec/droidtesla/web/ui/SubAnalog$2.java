package org.jalratec.droidtesla.web.ui;

import android.view.View;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;

final class SubAnalog$2 implements View.OnClickListener {
    final SubAnalog analog;

    SubAnalog$2(final SubAnalog subAnalog) {
        this.analog = subAnalog;
    }

    /**
     * Resubmits the stored analog request toward the left in SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND
     * mode, passing no search terms.
     */
    public final void onClick(View v) {
        DownloadRequests.resubmitRequest(DownloadCategory.ANALOG, "", "", "", "", "", Direction.LEFT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
    }
}
