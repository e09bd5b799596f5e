/*
 * One element button in the add strip. Clicking it toggles a highlight on its parent view and
 * registers it as, or removes it from being, the child of its parent command. While it is that
 * child, its pending action adds the configured element to the circuit at the coordinates it is
 * given.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.TApp;
import org.jalratec.droidtesla.electronics.ElementFactory;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandDoAdd extends ButtonCommand implements ActiveToolbarCommand {

	/**
	 * Selection toggle; cancelCommand resets it so the next click selects again.
	 */
	boolean show = false;
	private ElementFactory.Element element;
	/**
	 * Must be set before the first click, because onClick calls it without a null check.
	 */
	private ActiveToolbarCommand parentCommand;

	public CommandDoAdd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommandDoAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommandDoAdd(Context context) {
		super(context);
	}

	@Override
	public PendingToolbarAction getPendingToolbarAction() {
		return new PendingToolbarAction() {

			@Override
			public boolean performAction(Object... obj) {
				// Expects Float coordinates at indices 0 and 1 and optionally a String at index 2;
				// any other types there make the casts throw.
				String fileName = null;

				if (obj.length == 3) {
					fileName = (String) obj[2];
				}

				return doAddElement((Float) obj[0], (Float) obj[1], fileName);
			}

			@Override
			public PendingActionType getPendingActionType() {
				return PendingToolbarAction.PendingActionType.AddElement;
			}
		};
	}

	private boolean doAddElement(float x, float y, String fileName) {
		TApp.getTApp().addWidget(element, x, y);

		// The add is always reported as performed.
		return true;
	}

	@Override
	public void widgetSelectionChanged(WidgetSelectionEvent event) {

	}

	public void setElement(ElementFactory.Element element) {
		this.element = element;
	}

	@Override
	public void cancelCommand() {
		// Called by the parent when another element button is chosen or the strip closes, so only
		// the highlight and toggle are reset here.
		show = false;

		((View) this.getParent()).setBackgroundResource(0);
	}

	@Override
	public void setChild(ActiveToolbarCommand activeToolbarCommand) {

	}

	public void setParentCommand(ActiveToolbarCommand activeToolbarCommand) {
		this.parentCommand = activeToolbarCommand;
	}

	@Override
	public boolean isChild() {
		return true;
	}

	@Override
	public void onClick(View v) {
		show = !show;
		if (show) {
			((View) this.getParent()).setBackgroundResource(R.drawable.dr_element_selected);
			// When the parent is a CommandAdd, this cancels any other element button that was
			// selected before.
			parentCommand.setChild(this);
		} else {
			((View) this.getParent()).setBackgroundResource(0);
			parentCommand.setChild(null);
		}
	}
}
