/*
 * Toolbar button that runs the Center menu action with its own context on every click and ignores
 * selection changes.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.commands.toolbar.menu.Center;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandCenter extends ButtonCommand {

	public CommandCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandCenter(Context context) {
		super(context);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {
	}

	@Override
	public void onClick(View v) {
		// A new Center instance is created for each click, so no state carries from one click to
		// the next.
		new Center().execute(getContext());
	}
}
