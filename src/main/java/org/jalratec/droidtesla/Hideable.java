/*
 * Views that can be hidden and shown again.
 */
package org.jalratec.droidtesla;

public interface Hideable {
	void hide();

	void show();
}
