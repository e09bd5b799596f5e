/*
 * Lets the user pick a circuit category and a search field, then submits a new download request
 * and fades the panel out. onFinishInflate wires the listeners to the child views. When the
 * category changes, the category listener queries the content provider and prefills the search
 * text from a stored request. The search button saves the checked group id and the raw text to the
 * default SharedPreferences before calling DownloadRequests.submitRequest. When the panel fades
 * back in, the animation listener reads those preferences and checks the saved group again, which
 * can run the category listener.
 */
package org.jalratec.droidtesla.web.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.data.Direction;
import org.jalratec.droidtesla.data.DownloadRequests;
import org.jalratec.droidtesla.data.SubmitMode;
import org.jalratec.droidtesla.data.TeslaContentProvider;
import org.jalratec.droidtesla.web.DownloadCategory;
import org.jalratec.droidteslapro.R;

public class SearchPanel extends ScrollView {
	/**
	 * These three fields are set in onFinishInflate and stay null until then; every listener below
	 * reads them through the panel reference.
	 */
	EditText searchText;
	RadioGroup searchInRadio;
	RadioGroup groupRadio;

	/**
	 * Inflation from XML uses the constructors that take an AttributeSet; this one is private, so
	 * outside code cannot build the panel without attributes.
	 */
	private SearchPanel(Context context) {
		super(context);
	}

	public SearchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SearchPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		groupRadio = (RadioGroup) this.findViewById(R.id.radio_group_grupe);
		groupRadio.setOnCheckedChangeListener(new CategoryListener(this));

		searchInRadio = (RadioGroup) this.findViewById(R.id.radio_group_text_serarch);
		searchInRadio.setOnCheckedChangeListener(new SearchPanel$2(this));
		searchText = (EditText) findViewById(R.id.edit_text_search);
		ImageButton searchButton = (ImageButton) findViewById(R.id.button_search_projects);
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}

	/**
	 * Does the same lookups and listener wiring as onFinishInflate; each call replaces the
	 * listeners with new instances.
	 */
	private void initViews() {
		groupRadio = (RadioGroup) findViewById(R.id.radio_group_grupe);
		groupRadio.setOnCheckedChangeListener(new CategoryListener(this));

		searchInRadio = (RadioGroup) findViewById(R.id.radio_group_text_serarch);
		searchInRadio.setOnCheckedChangeListener(new SearchPanel$2(this));
		searchText = (EditText) findViewById(R.id.edit_text_search);
		ImageButton searchButton = (ImageButton) findViewById(R.id.button_search_projects);
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}

	/**
	 * Returns null when no category button is checked, since getCheckedRadioButtonId then gives
	 * -1, or when the id matches none of the five cases.
	 */
	private DownloadCategory getSelectedGroup() {
		switch (groupRadio.getCheckedRadioButtonId()) {
		case R.id.radio_in_digital: {
			return DownloadCategory.DIGITAL;
		}
		case R.id.radio_in_analog: {
			return DownloadCategory.ANALOG;
		}
		case R.id.radio_in_mix: {
			return DownloadCategory.MIX;
		}
		case R.id.radio_in_latest: {
			return DownloadCategory.LATEST;
		}
		case R.id.radio_in_my_circuits: {
			return DownloadCategory.MY_CIRCUITS;
		}

		}
		return null;
	}

	/**
	 * Fades in over 700 ms or out over 500 ms. Visibility changes as soon as the animation starts.
	 * VisibilityAnimationListener clears the animation when it ends and, on show, restores the last search.
	 */
	public final void animateVisibility(boolean show) {
		AlphaAnimation anim;
		if (show) {
			anim = new AlphaAnimation(0, 1);
			anim.setDuration(700);
		} else {
			anim = new AlphaAnimation(1, 0);
			anim.setDuration(500);
		}
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(0);
		anim.setAnimationListener(new VisibilityAnimationListener(this, show));
		this.startAnimation(anim);

		if (show) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	private static final class CategoryListener implements RadioGroup.OnCheckedChangeListener {
		final SearchPanel panel;

		CategoryListener(final SearchPanel searchPanel) {
			this.panel = searchPanel;
		}

		/**
		 * The first query reads the stored request row for the chosen category. If the search box
		 * holds text, a second query over three columns has to match it, or the method stops
		 * without touching the UI. The values restored below still come from the first row, so the
		 * second query only decides whether to continue.
		 */
		public final void onCheckedChanged(RadioGroup group, int checkedId) {
			ContentResolver resolver = TApp.getInstance().getContentResolver();
			DownloadCategory category = null;
			switch (this.panel.groupRadio.getCheckedRadioButtonId()) {
				case R.id.radio_in_digital:
					category = DownloadCategory.DIGITAL;
					break;
				case R.id.radio_in_analog:
					category = DownloadCategory.ANALOG;
					break;
				case R.id.radio_in_mix:
					category = DownloadCategory.MIX;
					break;
				case R.id.radio_in_latest:
					category = DownloadCategory.LATEST;
					break;
				case R.id.radio_in_my_circuits:
					category = DownloadCategory.MY_CIRCUITS;
					break;
			}
			Uri uri = TeslaContentProvider.getDownloadRequestUri(category);
			Cursor c = resolver.query(uri, null, "p_type ='" + category.name() + "' ", null, null);
			if (c.moveToFirst()) {
				// stored search values: user, title and description columns
				String user = c.getString(6);
				String title = c.getString(9);
				String description = c.getString(10);

				String searchString = this.panel.searchText.getText().toString().trim();
				if (!TextUtils.isEmpty(searchString)) {
					// sqlEscapeString wraps the text in single quotes and doubles any quote inside
					// it: O'Hm becomes 'O''Hm'.
					String quoted = DatabaseUtils.sqlEscapeString(searchString);
					c.close();
					c = resolver.query(uri, null, "user_name =" + quoted + " OR search_in_title =" + quoted
							+ " OR search_in_description =" + quoted + " ", null, null);
					// No row matched the typed text, so the current field choice and text are left
					// as the user set them.
					if (!c.moveToFirst()) {
						c.close();
						return;
					}
				}

				// The first non-blank field wins, in the order user, title, description. For
				// example, user "" and title "RC filter" checks the title button and sets the text
				// to "RC filter". If all three are blank, nothing changes.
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
			// Closes whichever cursor is current. That is the first one when it had no row, or the
			// second when it matched.
			c.close();
		}
	}

	private static final class SearchButtonListener implements View.OnClickListener {
		final SearchPanel panel;

		SearchButtonListener(final SearchPanel searchPanel) {
			this.panel = searchPanel;
		}

		/**
		 * The trimmed text goes to exactly one of user, title or description, depending on the
		 * search-in button. The other two stay "". For example, "  amp " with the title button
		 * checked gives title "amp". If no search-in button is checked, all three are empty.
		 */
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
			// Saves the raw button id and the untrimmed text; VisibilityAnimationListener reads -1 as "nothing
			// saved". commit() writes synchronously, so the values are stored before the panel can be
			// shown again.
			editor.putInt("last_search_group", this.panel.groupRadio.getCheckedRadioButtonId());
			editor.putString("last_search_txt", search);
			editor.commit();
			DownloadRequests.submitRequest(group, "", "", user, title, description, Direction.RIGHT,
					SubmitMode.SUBMIT_NEW_REQUEST);
			// Fading out runs VisibilityAnimationListener with showing false, so the preferences
			// just saved are not read back until the next fade-in.
			this.panel.animateVisibility(false);
		}
	}

	private static final class VisibilityAnimationListener implements Animation.AnimationListener {
		final SearchPanel panel;

		VisibilityAnimationListener(final SearchPanel searchPanel, boolean show) {
			this.panel = searchPanel;
			this.showing = show;
		}

		/**
		 * Clearing the animation here leaves the panel at the visibility set in animateVisibility.
		 */
		public final void onAnimationEnd(Animation animation) {
			this.panel.setAnimation(null);

			if (this.showing) {
				SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(TApp.getInstance());
				int group = pre.getInt("last_search_group", -1);
				String text = pre.getString("last_search_txt", "");
				// -1 is the default for a missing key, so nothing is restored until a search has
				// been submitted at least once.
				if (group != -1) {
					// The text is set before the group is checked. RadioGroup.check calls the
					// category listener only when the id differs from the current one, and that
					// listener then sees the restored text.
					this.panel.searchText.setText(text);
					this.panel.groupRadio.check(group);
				}
			}
		}

		public final void onAnimationRepeat(Animation animation) {
		}

		public final void onAnimationStart(Animation animation) {
		}
		/**
		 * Fixed per animation: true for a fade-in, false for a fade-out.
		 */
		private final boolean showing;
	}
}
