/*
 * Toolbar button that toggles a popup menu. A click dismisses the menu if it is showing. Otherwise
 * it builds a new MenuPopup anchored on this button, laid out horizontally when the inherited
 * command string is "horizontal", and switches the button to its selected background.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import org.jalratec.droidtesla.commands.toolbar.menu.MenuPopup;
import org.jalratec.droidtesla.visual.WidgetSelectionEvent;
import org.jalratec.droidteslapro.R;

public class CommandShowMenu extends ButtonCommand {
	
	boolean show = false;
	MenuPopup menu;

	public CommandShowMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CommandShowMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommandShowMenu(Context context) {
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
		showMenu();
	}
	
	/**
	 * Restores the unselected look; showMenu never does this itself, even when it dismisses the
	 * popup.
	 */
	public void setNormalBackground() {
		setBackgroundResource(R.drawable.dr_show_menu);
	}
	
	public void showMenu() {
		// A fresh popup is built on every opening; the previous one is kept only so a second click
		// can find it and close it.
		if(menu != null && menu.isShowing()) {
			menu.dismiss();
			return;
		}
		menu = new MenuPopup(getContext());
		menu.create(this, "horizontal".equals(command));
		setBackgroundResource(R.drawable.dr_show_menu_selected);
	}
	
	private void init() {}
}
