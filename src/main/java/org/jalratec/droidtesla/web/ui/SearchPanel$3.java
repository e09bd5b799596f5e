package org.jalratec.droidtesla.web.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.web.DownloadCategory;
import org.jalratec.droidteslapro.R;

/**
 * Search button: builds a new request from the checked category and search-in choice, saves the
 * choice for the next show, then hides the panel.
 */
final class SearchPanel$3 implements View.OnClickListener {
    final SearchPanel panel;

    SearchPanel$3(final SearchPanel searchPanel) {
        this.panel = searchPanel;
    }

    public final void onClick(final View v) {
        String search = this.panel.searchText.getText().toString();
        DownloadCategory group = null;
        String user = "";
        String title = "";
        String description = "";

        switch (this.panel.groupRadio.getCheckedRadioButtonId()) {
            case R.id.radio_in_digital:
                group = DownloadCategory.DIGITAL;
                break;
            case R.id.radio_in_analog:
                group = DownloadCategory.ANALOG;
                break;
            case R.id.radio_in_mix:
                group = DownloadCategory.MIX;
                break;
            case R.id.radio_in_my_circuits:
                group = DownloadCategory.MY_CIRCUITS;
                break;
            case R.id.radio_in_latest:
                group = DownloadCategory.LATEST;
                break;
        }
        // Only the field named by the checked search-in button gets the trimmed text. If none is
        // checked, all three stay empty.
        switch (this.panel.searchInRadio.getCheckedRadioButtonId()) {
            case R.id.radio_search_in_user:
                user = search.trim();
                break;
            case R.id.radio_search_in_title:
                title = search.trim();
                break;
            case R.id.radio_search_in_description:
                description = search.trim();
                break;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TApp.getInstance())
                .edit();
        // Saves the raw button id and the untrimmed text; SearchPanel$4 reads -1 as "nothing
        // saved". commit() writes synchronously, so the values are stored before the panel can be
        // shown again.
        editor.putInt("last_search_group", this.panel.groupRadio.getCheckedRadioButtonId());
        editor.putString("last_search_txt", search);
        editor.commit();
        DownloadRequests.submitRequest(group, "", "", user, title, description, Direction.RIGHT,
                SubmitMode.SUBMIT_NEW_REQUEST);
        this.panel.animateVisibility(false);
    }
}
