/*
 * Vertical toolbar that hides by turning INVISIBLE, keeping its layout space, and can register or
 * unregister its command buttons with a SceneListener.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.jalratec.droidtesla.Hideable;
import org.jalratec.droidtesla.visual.SceneCommand;
import org.jalratec.droidtesla.visual.SceneListener;
import org.jalratec.droidteslapro.R;

public class LeftToolbar extends LinearLayout implements Hideable  {
	
	private Context context = null;

	private LeftToolbar(Context context) {
		super(context);
		this.context = context;
	}

	public LeftToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Looks only at direct children of the commands holder inside the scroller; a SceneCommand
	 * nested deeper is not registered. The toolbar must be inflated so both ids resolve.
	 */
	public final void applyToCommands(SceneListener sceneListener){
		ScrollView scrollView = (ScrollView)findViewById(R.id.left_tool_bar_scroller);
		LinearLayout commandsHolder = (LinearLayout)scrollView.findViewById(R.id.left_tool_bar_commands);		
		for(int i = 0; i < commandsHolder.getChildCount();i++){
			View child = commandsHolder.getChildAt(i);
			if(child instanceof SceneCommand){
				sceneListener.register((SceneCommand)child);
			}
		}
	}
	
	/**
	 * Mirrors applyToCommands over the same children, so calling both with one listener undoes the
	 * registration.
	 */
	public final void removeFromCommands(SceneListener sceneListener){
		ScrollView scrollView = (ScrollView)findViewById(R.id.left_tool_bar_scroller);
		LinearLayout commandsHolder = (LinearLayout)scrollView.findViewById(R.id.left_tool_bar_commands);		
		for(int i = 0; i < commandsHolder.getChildCount();i++){
			View child = commandsHolder.getChildAt(i);
			if(child instanceof SceneCommand){
				sceneListener.unregister((SceneCommand)child);
			}
		}
	}

	@Override
	public final void hide() {
		setVisibility(View.INVISIBLE);		
	}

	@Override
	public final void show() {
		setVisibility(View.VISIBLE);		
	}
}
