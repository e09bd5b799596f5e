/*
 * Event carrying a bounds rectangle, stored as given without copying.
 */
package org.jalratec.droidtesla;

import android.graphics.RectF;

public class WorkspaceEvent {

	public final RectF mBounds;

	public WorkspaceEvent(RectF bounds) {
		super();
		mBounds = bounds;
	}

}
