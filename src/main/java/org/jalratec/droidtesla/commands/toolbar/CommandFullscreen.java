/*
 * Button that shows or hides the elements toolbar, clearing the widget selection first and
 * swapping its own icon to match the new state.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandFullscreen extends ButtonCommand {

	boolean show = false;

	public CommandFullscreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor hides the button.
		setVisibility(View.GONE);
	}

	public CommandFullscreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	public CommandFullscreen(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
	}

	@Override
	public void onClick(View v) {
		TApp.getTApp().cancelSelection();

		View toolbar = ((Activity)getContext()).findViewById(R.id.id_elements_toolbar);
		
		// Hiding uses INVISIBLE, so the toolbar keeps its layout space; any state other than
		// VISIBLE, including GONE, is treated as hidden and restored.
		if (toolbar.getVisibility() == View.VISIBLE) {
			toolbar.setVisibility(View.INVISIBLE);
			setBackgroundResource(R.drawable.dr_exit_fullscreen);
		} else {
			setBackgroundResource(R.drawable.dr_fullscreen);
			toolbar.setVisibility(View.VISIBLE);
		}
	}
}
