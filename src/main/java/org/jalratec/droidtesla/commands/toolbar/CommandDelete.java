/*
 * Toolbar button shown when the selection is non-empty and every selected widget is deletable; a
 * click while the engine is stopped deletes the current selection through TApp. It tracks
 * selection changes only between onResume and onPause.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandDelete extends ButtonCommand implements ActivityLifeCycleCallback {

	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}

	/**
	 * Holds either the whole selection or nothing; a single non-deletable widget empties it.
	 */
	public ArrayList<Widget> deletables = new ArrayList<Widget>();

	public CommandDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CommandDelete(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CommandDelete(Context context) {
		super(context);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
		deletables.clear();

		// Example: with widgets A (deletable) and B (not deletable) selected, A is added, B clears
		// the list and ends the loop, so the button is hidden; an empty selection also hides it.
		for (Widget w : event.mCurrentSelection) {
			if (!TApp.getTApp().isDeletable(w)) {
				deletables.clear();
				break;
			}

			deletables.add(w);
		}

		this.setVisibility(deletables.size() != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (Engine.getInstance().isStarted()) {
			return;
		}

		// Deletes TApp's current selection; the deletables list only decides whether the button is
		// visible.
		TApp.getTApp().deleteSelection();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity) {
	}

	@Override
	public void afterViews(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}
}
