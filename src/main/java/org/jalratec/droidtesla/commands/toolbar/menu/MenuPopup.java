/*
 * Popup window that shows the inflated menu layout next to a CommandShowMenu anchor. create makes
 * outside touches dismiss the popup and gives the Menu view a reference back to this popup. When
 * the popup closes, it restores the anchor's normal background.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.jalratec.droidtesla.commands.toolbar.CommandShowMenu;
import org.jalratec.droidteslapro.R;

public class MenuPopup extends PopupWindow {
    private Context context;
    private Menu menu;

    public MenuPopup(Context context) {
        super(context);
        this.context = context;
    }

    public void create(CommandShowMenu anchor, boolean below) {
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed and close the popup; all other touches pass on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setNormalBackground();
            }
        });

        setFocusable(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menu = (Menu) inflater.inflate(R.layout.menu_layout, null);
        menu.setMenu(this);
        setContentView(menu);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        setBackgroundDrawable(new BitmapDrawable());

        // With below true, the offsets move the popup right by the anchor's width and up by its
        // height, so its top lines up with the anchor's top beside it. Otherwise it drops under
        // the anchor's bottom-left corner.
        if (below) {
            showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
        }
        else {
            showAsDropDown(anchor);
        }
    }
}
