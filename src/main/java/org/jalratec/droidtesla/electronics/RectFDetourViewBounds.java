/*
 * Cache rectangle type for ExtendedWidget's detour bounds, keyed like selection bounds.
 */
package org.jalratec.droidtesla.electronics;

class RectFDetourViewBounds extends RectFSelectedViewBounds {

	RectFDetourViewBounds() {
		
		super();
	}
}
