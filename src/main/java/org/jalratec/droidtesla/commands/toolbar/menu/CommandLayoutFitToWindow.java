/*
 * Layout that shows itself only on displays too narrow for a full toolbar, deciding once when it
 * is constructed.
 */
package org.jalratec.droidtesla.commands.toolbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CommandLayoutFitToWindow extends LinearLayout {
    public CommandLayoutFitToWindow(Context context) {
        super(context);
        setTVisibility();
    }

    public CommandLayoutFitToWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTVisibility();
    }

    public CommandLayoutFitToWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTVisibility();
    }

    private void setTVisibility() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displaymetrics);
        float scale = getResources().getDisplayMetrics().density;
        // Eight 45 dp buttons in pixels: at density 2.0 this is 720 px, so a 600 px-wide display
        // shows the layout and a 1080 px one hides it. Visibility is not recomputed later, for
        // instance after rotation.
        float singleButtonSize = 8 * scale * 45;
        if (singleButtonSize > displaymetrics.widthPixels) {
            setVisibility(LinearLayout.VISIBLE);
        }
        else {
            setVisibility(LinearLayout.GONE);
        }
    }
}
