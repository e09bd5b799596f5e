/*
 * Horizontally scrolling toolbar whose hide and show switch it between GONE, which frees its
 * layout space, and VISIBLE.
 */
package org.jalratec.droidtesla.commands.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.jalratec.droidtesla.Hideable;

public class HorizontalToolbar extends HorizontalScrollView implements Hideable {
	   
    private HorizontalToolbar(Context context) {
        super(context);        
    }

    public HorizontalToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);        
	}

	public HorizontalToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	public final void hide() {
		setVisibility(View.GONE);		
	}

	@Override
	public final void show() {		
		setVisibility(View.VISIBLE);		
	}

}
