/*
 * Stand-in for the native core (libtesla_native): the handle registry. Every native_create of the
 * stand-in returns a handle from here, and later calls find their object by it.
 */
package tesla.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Handles {
	private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT = new AtomicLong(1);

	private Handles() {
	}

	public static long put(Object object) {
		long handle = NEXT.getAndIncrement();
		OBJECTS.put(handle, object);
		return handle;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(long handle) {
		return (T) OBJECTS.get(handle);
	}

	public static void remove(long handle) {
		OBJECTS.remove(handle);
	}
}
