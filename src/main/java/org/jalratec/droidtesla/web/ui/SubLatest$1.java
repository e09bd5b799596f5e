package org.jalratec.droidtesla.web.ui;

import android.view.View;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;

final class SubLatest$1 implements View.OnClickListener {
    final SubLatest latest;

    SubLatest$1(final SubLatest subLatest) {
        this.latest = subLatest;
    }

    /**
     * Resubmits the stored latest request toward the right in SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND
     * mode, passing no search terms.
     */
    public final void onClick(View v) {
        DownloadRequests.resubmitRequest(DownloadCategory.LATEST, "", "", "", "", "", Direction.RIGHT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
    }
}
