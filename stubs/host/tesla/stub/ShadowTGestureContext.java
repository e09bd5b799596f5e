/*
 * Stand-in for the native core (libtesla_native): the native peer of TGestureContext is its entry in the
 * handle registry, so the other stand-ins can reach the Java object by its handle.
 */
package tesla.stub;

import org.jalratec.droidtesla.TGestureContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(TGestureContext.class)
public class ShadowTGestureContext {
	@RealObject
	private TGestureContext real;

	@Implementation
	protected long native_create() {
		return Handles.put(real);
	}

	@Implementation
	protected void native_finalize(long instance) {
		Handles.remove(instance);
	}
}
