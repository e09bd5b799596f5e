package org.jalratec.droidtesla.web.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RadioGroup;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.data.TeslaContentProvider;
import org.jalratec.droidtesla.web.DownloadCategory;
import org.jalratec.droidteslapro.R;

/**
 * Category listener: loads the saved request for the newly checked category and fills the
 * search-in choice and the text from it.
 */
final class SearchPanel$1 implements RadioGroup.OnCheckedChangeListener {
    final SearchPanel panel;

    SearchPanel$1(final SearchPanel searchPanel) {
        this.panel = searchPanel;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ContentResolver resolver = TApp.getInstance().getContentResolver();
        DownloadCategory group2 = null;
        switch (this.panel.groupRadio.getCheckedRadioButtonId()) {
            case R.id.radio_in_digital:
                group2 = DownloadCategory.DIGITAL;
                break;
            case R.id.radio_in_analog:
                group2 = DownloadCategory.ANALOG;
                break;
            case R.id.radio_in_mix:
                group2 = DownloadCategory.MIX;
                break;
            case R.id.radio_in_latest:
                group2 = DownloadCategory.LATEST;
                break;
            case R.id.radio_in_my_circuits:
                group2 = DownloadCategory.MY_CIRCUITS;
                break;
        }
        Uri uri = TeslaContentProvider.getDownloadRequestUri(group2);
        // Matches rows whose p_type equals the enum name, e.g. 'ANALOG'. Only the first row is
        // read, and an empty result leaves the panel unchanged.
        Cursor c = resolver.query(uri, null, "p_type ='" + group2.name() + "' ", null, null);
        if (c.moveToFirst()) {
            // stored search values: user, title and description columns
            String user = c.getString(6);
            String title = c.getString(9);
            String description = c.getString(10);

            // Text already in the field must exactly match a stored user, title or description;
            // otherwise the method returns with nothing changed. The values applied below still
            // come from the first query.
            String searchString = this.panel.searchText.getText().toString().trim();
            if (!TextUtils.isEmpty(searchString)) {
                // Wraps the text in single quotes and doubles any quote inside it.
                String quoted = DatabaseUtils.sqlEscapeString(searchString);
                c.close();
                c = resolver.query(uri, null, "user_name =" + quoted + " OR search_in_title =" + quoted
                        + " OR search_in_description =" + quoted + " ", null, null);
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
            }

            // The first non-blank value wins, in the order user, title, description. If all three
            // are blank, the radio and text stay as they were.
            if (user != null && !user.trim().equals("")) {
                this.panel.searchInRadio.check(R.id.radio_search_in_user);
                this.panel.searchText.setText(user);
            } else if (title != null && !title.trim().equals("")) {
                this.panel.searchInRadio.check(R.id.radio_search_in_title);
                this.panel.searchText.setText(title);
            } else if (description != null && !description.trim().equals("")) {
                this.panel.searchInRadio.check(R.id.radio_search_in_description);
                this.panel.searchText.setText(description);
            }

        }
        c.close();
    }
}
