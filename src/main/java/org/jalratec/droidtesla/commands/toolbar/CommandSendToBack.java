/*
 * Toolbar button that moves the selected widget behind the others. Between onResume and onPause it
 * listens for selection changes and is visible only when exactly one widget is selected. Unlike
 * the properties and rotate buttons, it applies no further check to that widget. A click is
 * ignored while the engine runs; otherwise it calls the app's send-to-back action, which takes no
 * argument.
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

public class CommandSendToBack extends ButtonCommand implements ActivityLifeCycleCallback {
	
	Widget widget = null;
	
	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}
	
	public CommandSendToBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandSendToBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandSendToBack(Context context) {
		super(context);
	}
	
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {
		// Cleared up front so a hidden button holds no widget.
		widget = null;
		ArrayList<Widget> list = evt.mCurrentSelection;
		// Both an empty selection and a multi-selection hide the button.
		if(list.size() != 1) {
			setVisibility(View.GONE);
			return;
		}

		widget = list.get(0);
    	setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Stacking order cannot be changed while the engine is running.
		if(Engine.getInstance().isStarted())
			return;
		
		TApp.getTApp().sendToBackWidget();
	}

	@Override
	public void afterViews(Activity activity) {}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onStop(Activity activity) {}

	@Override
	public void onDestroy(Activity activity) {}

	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity) {}

	@Override
	public void onRestart(Activity activity) {}
}
