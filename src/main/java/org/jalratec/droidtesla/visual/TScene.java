/*
 * Adds no behaviour to TUIView; both constructors just forward to the superclass.
 */
package org.jalratec.droidtesla.visual;

import android.content.Context;
import android.util.AttributeSet;

public class TScene extends TUIView {

	public TScene(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TScene(Context context) {
		super(context);
		
	}

}
