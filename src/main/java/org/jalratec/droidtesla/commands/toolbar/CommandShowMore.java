/*
 * Toolbar button that takes part in the active-command scheme of ToolbarCommandManager and flips a
 * show flag on each click. A click first asks the manager to cancel the current command and make
 * this one active. It then toggles show and passes the new value to animateWView. cancelCommand
 * resets show to false and calls hide; the button reports itself as not a child, with no pending
 * toolbar action.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.visual.WidgetSelectionEvent;

public class CommandShowMore extends ButtonCommand implements ActiveToolbarCommand {
	
	boolean show = false;

	public CommandShowMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CommandShowMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommandShowMore(Context context) {
		super(context);
		init();
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {}
	
	@Override
	public void onClick(View v) {
		ToolbarCommandManager.getInstance().cancelCurrentAndSetActive(this);
		// Toggled after the manager call, so a cancelCommand triggered during that call is
		// followed by show flipping from false to true.
		show = !show;
		animateWView(show);
	}
	
	private void animateWView(boolean show) {}
	
	public void hide() {}
	
	private void init() {}

	@Override
	public boolean isChild() {
		return false;
	}

	@Override
	public void cancelCommand() {
		// Resetting the flag means the next click after a cancel toggles show to true again.
		show = false;
    	hide();
	}

	@Override
	public void setChild(ActiveToolbarCommand child) {}
	
	@Override
	public PendingToolbarAction getPendingToolbarAction() {
		return null;
	}
}
