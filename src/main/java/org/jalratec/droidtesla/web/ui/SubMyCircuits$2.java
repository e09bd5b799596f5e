package org.jalratec.droidtesla.web.ui;

import android.view.View;

import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;

final class SubMyCircuits$2 implements View.OnClickListener {
    final SubMyCircuits circuits;

    SubMyCircuits$2(final SubMyCircuits subMyCircuits) {
        this.circuits = subMyCircuits;
    }

    /**
     * Resubmits the stored MY_CIRCUITS request toward the left in
     * SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND mode, passing no search terms.
     */
    public final void onClick(View v) {
        DownloadRequests.resubmitRequest(DownloadCategory.MY_CIRCUITS, "", "", "", "", "", Direction.LEFT, SubmitMode.SUBMIT_OLD_REQUEST_AGAIN_AND_REWIND);
    }
}
