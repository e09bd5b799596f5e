/*
 * Toolbar button shown only while at least one widget is selected. It receives selection events
 * only between onResume, which registers it with TApp, and onPause, which removes it, so a
 * selection change while paused leaves its visibility unchanged.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandInsert extends ButtonCommand implements ActivityLifeCycleCallback {

	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}

	public CommandInsert(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandInsert(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandInsert(Context context) {
		super(context);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
		// An empty selection hides the button, and any non-empty selection shows it, whatever the
		// widgets are.
		this.setVisibility(event.mCurrentSelection.size() != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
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
