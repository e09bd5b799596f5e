/*
 * Callback through which Engine delivers each event on the main thread.
 */
package org.jalratec.droidtesla.engine;

public interface EngineListener {

	void engineEvent(EngineEvent ev);
}
