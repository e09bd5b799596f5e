/*
 * Toolbar button that saves the current project and is shown only on screens wide enough for it.
 * At construction it compares the display width in pixels with 7 × 45 density-independent pixels
 * and hides itself on narrower screens. A click is ignored while the engine runs. Otherwise it
 * saves straight to the existing project file, or opens the file manager in save mode and waits
 * for its result when there is no file or the file was made from an example.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.jalratec.droidtesla.ActivityFileManager;
import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.Constants;
import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.TFile;
import org.jalratec.droidtesla.TFileAction;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandSave extends ButtonCommand {
	
	boolean show = false;
	
	public CommandSave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTVisibility();
	}

	public CommandSave(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTVisibility();
	}

	public CommandSave(Context context) {
		super(context);
		setTVisibility();
	}
	
	private void setTVisibility() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Converts 7 × 45 = 315 dp to pixels: at density 2.0 this is 630 px, so a 720 px wide
		// display shows the button and a 600 px one hides it.
		float width = getResources().getDisplayMetrics().density * 7 * 45;
		boolean wide = width <= metrics.widthPixels;
		setVisibility(wide ? View.VISIBLE : View.GONE);
	}

	/**
	 * Visibility depends only on screen width, so selection changes are ignored.
	 */
	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {}
	
	@Override
	public void onClick(View v) {
		if(Engine.getInstance().isStarted())
			return;
		
		// The button must sit inside an ActivityWorkspace; the cast throws in any other activity.
		ActivityWorkspace activity = (ActivityWorkspace)getContext();
		TFile projectFile = TApp.getTApp().getProjectFile();
		
		// Projects made from an example go through the save dialog, so the user picks a new path
		// rather than writing to the example's path.
		if(projectFile != null && !projectFile.isMadeFromExample()) {
			TApp.getTApp().saveProject(projectFile.getAbsolutePath(), activity.listener, false, true);
		} else {
			final Intent intent = new Intent(getContext(), ActivityFileManager.class);
			intent.putExtra("FILE_ACTION", TFileAction.SAVE.getVal());
			// The chosen path comes back to the activity's onActivityResult under
			// REQUEST_SAVE_PROJECT.
			activity.startActivityForResult(intent, Constants.REQUEST_SAVE_PROJECT);
		}
	}
}
