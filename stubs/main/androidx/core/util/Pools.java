// Stands in for androidx.core:core's object pools (Glide's pools use them).
package androidx.core.util;

public final class Pools {

	private Pools() {
	}

	public interface Pool<T> {
		T acquire();

		boolean release(T instance);
	}

	public static class SimplePool<T> implements Pool<T> {

		private final Object[] pool;
		private int size;

		public SimplePool(int maxPoolSize) {
			pool = new Object[maxPoolSize];
		}

		@Override
		@SuppressWarnings("unchecked")
		public T acquire() {
			if (size == 0) return null;
			T instance = (T) pool[--size];
			pool[size] = null;
			return instance;
		}

		@Override
		public boolean release(T instance) {
			// Unlike androidx's SimplePool, releasing an instance that is already in the pool is
			// not rejected with an IllegalStateException here.
			if (size == pool.length) return false;
			pool[size++] = instance;
			return true;
		}
	}

	public static class SynchronizedPool<T> extends SimplePool<T> {

		private final Object lock = new Object();

		public SynchronizedPool(int maxPoolSize) {
			super(maxPoolSize);
		}

		@Override
		public T acquire() {
			synchronized (lock) {
				return super.acquire();
			}
		}

		@Override
		public boolean release(T instance) {
			synchronized (lock) {
				return super.release(instance);
			}
		}
	}
}
