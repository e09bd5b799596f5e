/*
 * Toolbar button that toggles the current task's horizontal toolbar between VISIBLE and GONE. The
 * last visibility is kept in a ToolbarState, stored through StateStore under this button's view id
 * when instance state is saved, and reapplied to the toolbar on restore.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.AppHost;
import org.jalratec.droidtesla.StateStore;
import org.jalratec.droidtesla.visual.CommandTarget;
import org.jalratec.droidteslapro.R;

public class CommandHideHorizontalToolbar extends ButtonCommand {
	
	/**
	 * Last visibility; written by onClick and onSaveInstanceState, replaced by
	 * onRestoreInstanceState.
	 */
	private ToolbarState savedState = new ToolbarState();

	public CommandHideHorizontalToolbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);	
	}

	public CommandHideHorizontalToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	private CommandHideHorizontalToolbar(Context context){
		super(context);
	}	
	
	private void applyVisibility(){
		AppHost.getInstance().getCurrentTask().getHorizontalToolbar().setVisibility(savedState.visibility);
	}

	@Override
	public final void onCommandAttached(CommandTarget command) {
	}
	
	@Override
	public Parcelable onSaveInstanceState() {		
		// Anything other than VISIBLE, including INVISIBLE, is recorded as GONE.
		if(AppHost.getInstance().getCurrentTask().getHorizontalToolbar().getVisibility() == View.VISIBLE){
			savedState.visibility = View.VISIBLE;
		}else{
			savedState.visibility = View.GONE;
		}
		// The toolbar state goes to StateStore rather than into the returned Parcelable, which
		// holds only the superclass state.
		StateStore.save(R.id.hide_horizontal_toolbar, savedState);
		return super.onSaveInstanceState();
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// A fresh ToolbarState is the fallback when nothing was stored under this id.
		savedState =(ToolbarState)StateStore.restore(R.id.hide_horizontal_toolbar, new ToolbarState());	
		AppHost.getInstance().getCurrentTask().getHorizontalToolbar().setVisibility(savedState.visibility);
	}

	@Override
	public void onClick(View view) {
		HorizontalToolbar toolbar = AppHost.getInstance().getCurrentTask().getHorizontalToolbar();
		if(toolbar.getVisibility() == View.VISIBLE){
			savedState.visibility = View.GONE;
			toolbar.setVisibility(View.GONE);
		}else{
			savedState.visibility = View.VISIBLE;
			toolbar.setVisibility(View.VISIBLE);
		}
	}

}
