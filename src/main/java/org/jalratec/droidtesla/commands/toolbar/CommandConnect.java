/*
 * Toolbar button shown only when exactly two connectable widgets are selected; clicking it opens a
 * ConnectionManager dialog built from both widgets' names and connection end points. It receives
 * selection changes only between onResume and onPause, and each change rebuilds the list that the
 * click handler reads.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.BaseMapRActivity;
import org.jalratec.droidtesla.ConnectionManager;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TConnectionEndPoint;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandConnect extends ButtonCommand implements ActivityLifeCycleCallback {

	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}

	/**
	 * Holds either no widgets or exactly two, in selection order: index 0 is the connection start
	 * and index 1 its end.
	 */
	public ArrayList<Widget> connectable = new ArrayList<Widget>();

	public CommandConnect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandConnect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandConnect(Context context) {
		super(context);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
		connectable.clear();

		// Example: three selected widgets leave the list empty, and two selected widgets of which
		// only one is connectable collect one entry that is then cleared, so the button is hidden
		// in both cases.
		if (event.mCurrentSelection.size() == 2) {
			for (Widget w : event.mCurrentSelection) {
				if (TApp.getTApp().isConnectable(w)) {
					connectable.add(w);
				}
			}

			if (connectable.size() != 2) {
				connectable.clear();
			}
		}

		this.setVisibility(connectable.size() != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Connections cannot be edited while the engine is running.
		if (Engine.getInstance().isStarted()) {
			return;
		}

		// Reads indices 0 and 1 directly, relying on the visibility rule that shows the button
		// only when the list holds two widgets.
		ArrayList<TConnectionEndPoint> startPoints = TApp.getTApp().getConnectionEndPoints(connectable.get(0));
		ArrayList<TConnectionEndPoint> endPoints = TApp.getTApp().getConnectionEndPoints(connectable.get(1));
		String startName = TApp.getTApp().getWidgetName(connectable.get(0));
		String endName = TApp.getTApp().getWidgetName(connectable.get(1));

		// The hosting context must be a BaseMapRActivity for this cast to succeed.
		new ConnectionManager(startName, endName, startPoints, endPoints, (BaseMapRActivity) getContext()).createDialog();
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
