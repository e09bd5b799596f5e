/*
 * Stand-in for the native core (libtesla_native): the native peer of FileMenager is its entry in the
 * handle registry, so the other stand-ins can reach the Java object by its handle.
 */
package tesla.stub;

import org.jalratec.droidtesla.util.FileMenager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(FileMenager.class)
public class ShadowFileMenager {
	@RealObject
	private FileMenager real;

	@Implementation
	protected long native_create() {
		return Handles.put(real);
	}

	@Implementation
	protected void native_finalize(long instance) {
		Handles.remove(instance);
	}
}
