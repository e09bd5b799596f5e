/*
 * Callback pair through which SceneCommand objects are registered and unregistered.
 */
package org.jalratec.droidtesla.visual;

public interface SceneListener {
	void register(SceneCommand command);

	void unregister(SceneCommand command);
}
