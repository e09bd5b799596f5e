/*
 * Toolbar button that performs undo or redo, chosen once at construction from the inherited
 * command string. init maps "undo" to the undo id and any other value, including null, to the redo
 * id, and onClick branches on that id. A click does nothing while the engine runs. Otherwise it
 * clears the selection and applies the step when the history allows, or shows a short notification
 * that there is nothing to undo or redo.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.util.Util;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandUndoRedo extends ButtonCommand {
	
	/**
	 * After construction this holds R.id.command_undo or R.id.command_redo; 0 only before init
	 * runs.
	 */
	private int commandID = 0;

	public CommandUndoRedo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CommandUndoRedo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommandUndoRedo(Context context) {
		super(context);
		init();
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent evt) {}

	@Override
	public void onClick(View v) {
		if(Engine.getInstance().isStarted())
			return;
		
		if(commandID == R.id.command_undo) {
			if(TApp.getTApp().canUndo()) {
				TApp.getTApp().cancelSelection();
				TApp.getTApp().undo();
			}
			else
				Util.instance().showNotifications(getContext().getString(R.string.no_undo), Toast.LENGTH_SHORT);
		}
		else if(commandID == R.id.command_redo) { 
			if(TApp.getTApp().canRedo()) {
				TApp.getTApp().cancelSelection();
				TApp.getTApp().redo();
			}
			else
				Util.instance().showNotifications(getContext().getString(R.string.no_redo), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Reads command as it stands when the constructor calls this; any value other than "undo"
	 * fixes the button as redo for its lifetime.
	 */
	private void init() {
		if("undo".equals(command))
			commandID = R.id.command_undo;
		else {
			commandID = R.id.command_redo;
		}
	}
}
