/*
 * Toolbar button that flips the single selected widget, vertically when its command attribute is
 * "vertikal" and horizontally otherwise. Selection changes, received between onResume and onPause,
 * set the target widget and show the button only when exactly one flippable widget is selected.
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

public class CommandFlip extends ButtonCommand implements ActivityLifeCycleCallback {

	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}

	/**
	 * Null unless the latest selection was exactly one flippable widget.
	 */
	Widget widget = null;

	public CommandFlip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandFlip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandFlip(Context context) {
		super(context);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
		// Cleared first so a hidden button never keeps a target from an earlier selection.
		widget = null;

		ArrayList<Widget> selection = event.mCurrentSelection;

		if (selection.size() != 1) {
			this.setVisibility(View.GONE);
			return;
		}

		if (!TApp.getTApp().isFlippable(selection.get(0))) {
			this.setVisibility(View.GONE);
			return;
		}

		widget = selection.get(0);
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (Engine.getInstance().isStarted()) {
			return;
		}

		// Any other command value, including the null left by the context-only constructor, gives
		// a horizontal flip.
		if ("vertikal".equals(command)) {
			TApp.getTApp().flipVertical(widget);
		} else {
			TApp.getTApp().flipHorizontal(widget);
		}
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
