/*
 * Carries one engine notification: its kind, parsed from a name string, and a free-text message.
 */
package org.jalratec.droidtesla.engine;

public class EngineEvent {
	
	public enum EventType {
		STARTED,
		SPICE_CONTEXT_CREATED,
		PERFORM_DC_ANALYSIS,
		PERFORM_TR_ANALYSIS,
		STOPED,
		ERROR
	}
	
	private final EventType mType;
	private final String mMessage;
	
	public EngineEvent(String type, String msg) {
		// valueOf needs an exact, case-sensitive enum name; any other string throws
		// IllegalArgumentException and null throws NullPointerException.
		mType = EventType.valueOf(type);
		mMessage = msg;
	}
	
	public String getMessage() {return mMessage;}
	public EventType getType() {return mType;}
}
