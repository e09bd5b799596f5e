/*
 * RelativeLayout subclass with two pass-through constructors and no added behavior; layout XML can
 * use it through the attrs constructor.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MenuButtonAddElement extends RelativeLayout {
    public MenuButtonAddElement(Context context) {
        super(context);
    }

    public MenuButtonAddElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
