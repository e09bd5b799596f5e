package org.jalratec.droidtesla.web.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;

import org.jalratec.droidtesla.TApp;

/**
 * End listener for SearchPanel.animateVisibility; showing is true for a fade-in.
 */
final class SearchPanel$4 implements Animation.AnimationListener {
    final SearchPanel panel;

    SearchPanel$4(final SearchPanel searchPanel, boolean flag) {
        this.panel = searchPanel;
        this.showing = flag;
    }

    public final void onAnimationEnd(Animation animation) {
        this.panel.setAnimation(null);

        if (this.showing) {
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(TApp.getInstance());
            int group = pre.getInt("last_search_group", -1);
            String text = pre.getString("last_search_txt", "");
            if (group != -1) {
                // Text is set before the group, so if check() changes the selection, the category
                // listener it fires sees the restored text.
                this.panel.searchText.setText(text);
                this.panel.groupRadio.check(group);
            }
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
    private final boolean showing;
}
