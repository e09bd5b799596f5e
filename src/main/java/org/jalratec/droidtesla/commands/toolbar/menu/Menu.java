/*
 * Wires each item of the inflated menu to its command once inflation finishes; setMenu supplies
 * the popup to close after a tap.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Root of menu_layout. A tap on an item runs the command registered under the item's id and
 * closes the popup.
 */
public class Menu extends LinearLayout implements View.OnClickListener {
	private MenuPopup mMenuPopup;

	public Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenu(MenuPopup menuPopup) {
		mMenuPopup = menuPopup;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listen(this);
	}

	private void listen(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A view with a registered command becomes an item, and its children are not searched;
			// any other ViewGroup is searched recursively, and other views are ignored.
			if (Commands.getCommand(child.getId()) != null)
				child.setOnClickListener(this);
			else if (child instanceof ViewGroup)
				listen((ViewGroup) child);
		}
	}

	@Override
	public void onClick(View v) {
		Commands.getCommand(v.getId()).execute(getContext());
		if (mMenuPopup != null)
			mMenuPopup.dismiss();
	}
}
