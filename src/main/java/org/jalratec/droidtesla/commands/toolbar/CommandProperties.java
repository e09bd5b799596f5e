/*
 * Toolbar button that opens the element properties screen for one selected widget. Between
 * onResume and onPause it listens for selection changes. It shows itself only when exactly one
 * widget is selected and the app reports that widget as having properties, and it keeps that
 * widget in a field. A click is ignored while the engine runs. Otherwise it packs the widget's
 * properties, id and element name into an intent and starts the properties activity 200 ms later
 * on the main looper.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.jalratec.droidtesla.ActivityElementProperties;
import org.jalratec.droidtesla.ActivityLifeCycleCallback;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.visual.Widget;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandProperties extends ButtonCommand implements ActivityLifeCycleCallback {
	
	/**
	 * Set only by widgetSelectionChanged and null whenever the button is hidden; onClick
	 * dereferences it, so it only holds meaning while the button is visible.
	 */
	Widget widget = null;
	
	@Override
	public void onResume(Activity activity) {
		// Paired with the removal in onPause, so selection events reach this button only while its
		// activity is in the foreground.
		TApp.getTApp().addWidgetSelectionListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		TApp.getTApp().removeWidgetSelectionListener(this);
	}
	
	public CommandProperties(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandProperties(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandProperties(Context context) {
		super(context);
	}
	
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {
		// Cleared before any check so a hidden button never keeps a widget from an earlier
		// selection.
		widget = null;
		ArrayList<Widget> list = evt.mCurrentSelection;
		// Multi-selection and empty selection both hide the button.
		if(list.size() != 1) {
			setVisibility(View.GONE);
			return;
		}

        
        if(!TApp.getTApp().isPropertiable(list.get(0))) {
        	setVisibility(View.GONE);
        	return;
        }
        
		widget = list.get(0);
    	setVisibility(VISIBLE);
	}

	@Override
	public void onClick(android.view.View v) {
		// Properties cannot be opened while the simulation engine is running, so the click does
		// nothing then.
		if(Engine.getInstance().isStarted())
			return;
		
        final Intent intent = new Intent(getContext(), ActivityElementProperties.class);
        intent.putExtra("PROPERTIES_ID", TApp.getTApp().getProperties(widget));
        intent.putExtra("WIDGET_ID", widget.id);
        intent.putExtra("WIDGET_NAME_ID", ElementFactory.getElementName(widget.mType));
        
        // start the properties activity after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				((Activity)getContext()).startActivity(intent);
			}
        }, 200);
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
