package org.jalratec.droidtesla.web.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import org.jalratec.droidtesla.web.DownloadCategory;
import org.jalratec.droidteslapro.R;

/**
 * Search form for downloads: a category group, a search-in group (user, title or description) and
 * a text field. The context-only constructor is private, so instances come only from layout
 * inflation.
 */
public class SearchPanel extends ScrollView {
	EditText searchText;
	RadioGroup searchInRadio;
	RadioGroup groupRadio;

	private SearchPanel(Context context) {
		super(context);
	}

	public SearchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SearchPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Child views exist only after inflation, so the lookups and listeners are set up here rather
	 * than in the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		groupRadio = (RadioGroup) this.findViewById(R.id.radio_group_grupe);
		groupRadio.setOnCheckedChangeListener(new SearchPanel$1(this));

		searchInRadio = (RadioGroup) this.findViewById(R.id.radio_group_text_serarch);
		searchInRadio.setOnCheckedChangeListener(new SearchPanel$2(this));
		searchText = (EditText) findViewById(R.id.edit_text_search);
		ImageButton searchButton = (ImageButton) findViewById(R.id.button_search_projects);
		searchButton.setOnClickListener(new SearchPanel$3(this));
	}

	private void initViews() {
		groupRadio = (RadioGroup) findViewById(R.id.radio_group_grupe);
		groupRadio.setOnCheckedChangeListener(new SearchPanel$1(this));

		searchInRadio = (RadioGroup) findViewById(R.id.radio_group_text_serarch);
		searchInRadio.setOnCheckedChangeListener(new SearchPanel$2(this));
		searchText = (EditText) findViewById(R.id.edit_text_search);
		ImageButton searchButton = (ImageButton) findViewById(R.id.button_search_projects);
		searchButton.setOnClickListener(new SearchPanel$3(this));
	}

	/**
	 * Returns null when no category button is checked, or when the checked id is not one of the
	 * five listed.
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
	 * SearchPanel$4 clears the animation when it ends and, on show, restores the last search.
	 */
	public final void animateVisibility(boolean show) {
		AlphaAnimation anim;
		if (show == true) {
			anim = new AlphaAnimation(0, 1);
			anim.setDuration(700);
		} else {
			anim = new AlphaAnimation(1, 0);
			anim.setDuration(500);
		}
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(0);
		anim.setAnimationListener(new SearchPanel$4(this, show));
		this.startAnimation(anim);

		if (show == true) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

}
