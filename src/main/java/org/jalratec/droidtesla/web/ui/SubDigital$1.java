package org.jalratec.droidtesla.web.ui;

import android.view.View;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;

final class SubDigital$1 implements View.OnClickListener {
    final SubDigital digital;

    SubDigital$1(final SubDigital subDigital) {
        this.digital = subDigital;
    }

    /**
     * Resubmits the stored digital request toward the right in SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND
     * mode, passing no search terms.
     */
    public final void onClick(View v) {
        DownloadRequests.resubmitRequest(DownloadCategory.DIGITAL, "", "", "", "", "", Direction.RIGHT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
    }
}
