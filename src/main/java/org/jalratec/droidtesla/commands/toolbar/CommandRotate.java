/*
 * Toolbar button that rotates the one selected widget left or right. Between onResume and onPause
 * it listens for selection changes. It shows itself only when exactly one widget is selected and
 * the app reports it as rotatable, and it stores that widget for onClick. The direction comes from
 * the inherited command string: exactly "left" rotates left, and any other value, including null,
 * rotates right.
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

public class CommandRotate extends ButtonCommand implements ActivityLifeCycleCallback {
	
	Widget widget = null;
	
	@Override
	public void onResume(Activity activity) {
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}
	
	public CommandRotate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandRotate(Context context) {
		super(context);
	}
	
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {
		// Reset before the checks so the field is null whenever the button is hidden.
		widget = null;
		ArrayList<Widget> list = evt.mCurrentSelection;
		if(list.size() != 1) {
			setVisibility(View.GONE);
			return;
		}

        if(!TApp.getTApp().isRotable(list.get(0))) {
        	setVisibility(View.GONE);
        	return;
        }
		widget = list.get(0);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// No rotation is applied while the engine is running.
		if(Engine.getInstance().isStarted())
			return;
		
		// Calling equals on the literal keeps a null command from throwing; it falls to the
		// right-rotation branch.
		if("left".equals(command))
			TApp.getTApp().rotateLeft(widget);
		else
			TApp.getTApp().rotateRight(widget);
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
