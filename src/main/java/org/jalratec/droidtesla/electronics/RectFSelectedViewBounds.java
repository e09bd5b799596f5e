/*
 * Rectangle that records the center and angle it was computed for, as cache key.
 */
package org.jalratec.droidtesla.electronics;

import android.graphics.RectF;

class RectFSelectedViewBounds extends RectF {

	RectFSelectedViewBounds() {
		
		super();
	}

	public double currentSVBAngle;
	public float currentSVBX;
	public float currentSVBY;
}
