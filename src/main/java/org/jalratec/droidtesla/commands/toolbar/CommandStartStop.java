/*
 * Toolbar button that starts and stops the simulation engine and keeps its icon matched to the
 * engine's state. It is visible only for circuit projects, checked once at construction and again
 * whenever a ProjectTypeOpened event arrives on the app's bus. afterViews registers it as an
 * engine listener and on the bus, and onDestroy undoes both, so it receives events only between
 * those calls. Engine events, not the click, switch the icon between stop and start, and an error
 * also shows the engine's message as a long notification.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.ProjectTypeOpened;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.engine.EngineEvent;
import org.jalratec.droidtesla.engine.EngineListener;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandStartStop extends ButtonCommand implements ActivityLifeCycleCallback, EngineListener {

	boolean show = false;

	public CommandStartStop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CommandStartStop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommandStartStop(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Matches the icon to the engine's current state, since the engine may already be running
		// when the view is created.
		setIcon(Engine.getInstance().isStarted());
		setVisibility((TApp.getTApp().isCircuit()) ? View.VISIBLE : View.GONE );
	}
	
	private void setIcon(boolean started) {
		if(started)
			setBackgroundResource(R.drawable.dr_stop);
		else
			setBackgroundResource(R.drawable.dr_start);
	}
	
	/**
	 * Delivered through the Otto bus only after afterViews has registered this object.
	 */
	@Subscribe
	public void projectTypeOpened(ProjectTypeOpened evt) {
		setVisibility((evt.mCircuit) ? View.VISIBLE : View.GONE );
	}
	
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {}

	@Override
	public void onClick(View v) {
		if(Engine.getInstance().isStarted())
			Engine.getInstance().stop();
		else {
			// The selection is cleared before starting, so no widget stays selected while the
			// simulation runs.
			TApp.getTApp().cancelSelection();
			Engine.getInstance().start();
		}
	}

	@Override
	public void afterViews(Activity activity) {
		Engine.getInstance().addEngineListener(this);
		TApp.getTApp().registerOnBus(this);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		Engine.getInstance().removeEngineListener(this);
		TApp.getTApp().unregisterFromBus(this);
	}
	
	/**
	 * Any event type other than the three handled here leaves the icon unchanged.
	 */
	@Override
	public void engineEvent(EngineEvent evt) {
		switch(evt.getType()) {
			case STARTED:
				setIcon(true);
				break;
			case STOPED:
				setIcon(false);
				break;
			case ERROR:
				setIcon(false);
				Util.instance().showNotifications(evt.getMessage(), Toast.LENGTH_LONG);
				break;
		}
	}
	
	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onStop(Activity activity) {}

	@Override
	public void onPause(Activity activity) {}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onRestart(Activity activity) {}
}
