/*
 * Toolbar button that runs the FitToWindow menu action when clicked; it is shown only when the
 * display is wide enough, a check made once in each constructor.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.jalratec.droidtesla.commands.toolbar.menu.FitToWindow;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandFitToWindow extends ButtonCommand {

	public CommandFitToWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTVisibility();
	}

	public CommandFitToWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTVisibility();
	}

	public CommandFitToWindow(Context context) {
		super(context);
		setTVisibility();
	}

	private void setTVisibility() {
		DisplayMetrics dm = new DisplayMetrics();

		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		DisplayMetrics rdm = getResources().getDisplayMetrics();
		// The threshold is 360 dp in pixels: at density 2.0 that is 720 px, so a 720 px wide
		// display shows the button and a 719 px one hides it.
		float mm = rdm.density * 8 * 45.0f;

		if (mm <= dm.widthPixels) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {

	}

	@Override
	public void onClick(View v) {
		new FitToWindow().execute(getContext());

	}
}
