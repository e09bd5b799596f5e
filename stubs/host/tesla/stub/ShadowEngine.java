/*
 * Stand-in for the native simulation engine (libtesla_native with its SPICE core), which is not
 * rebuilt: it starts and stops, keeps a simulated time that advances while it runs (one
 * millisecond of circuit time per second of the host's clock), and sends Engine's events. While the
 * trial period TApp hands in has expired, starting ends in an ERROR event.
 */
package tesla.stub;

import android.os.SystemClock;

import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.engine.EngineEvent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Engine.class)
public class ShadowEngine {
	static volatile boolean trialExpired;

	@RealObject
	private Engine engine;
	private boolean started;
	private long startedAt;
	private double time;

	@Implementation
	protected long native_create() {
		return Handles.put(this);
	}

	private static ShadowEngine of(long instance) {
		return Handles.get(instance);
	}

	private void fire(String type, String message) {
		ReflectionHelpers.callInstanceMethod(engine, "fireEvent",
				ClassParameter.from(EngineEvent.class, new EngineEvent(type, message)));
	}

	@Implementation
	protected boolean native_is_started(long instance) {
		return of(instance).started;
	}

	@Implementation
	protected void native_start(long instance) {
		ShadowEngine e = of(instance);
		if (trialExpired) {
			e.fire("ERROR", "The trial period has expired.");
			return;
		}
		if (e.started)
			return;
		e.started = true;
		e.startedAt = SystemClock.uptimeMillis();
		e.fire("STARTED", "");
	}

	@Implementation
	protected void native_stop(long instance) {
		ShadowEngine e = of(instance);
		if (!e.started)
			return;
		e.time = e.time();
		e.started = false;
		e.fire("STOPED", "");
	}

	private double time() {
		return started ? time + (SystemClock.uptimeMillis() - startedAt) * 1e-6 : time;
	}

	@Implementation
	protected double native_time(long instance) {
		return of(instance).time();
	}
}
