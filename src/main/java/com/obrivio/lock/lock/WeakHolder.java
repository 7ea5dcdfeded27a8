package com.obrivio.lock.lock;

import java.lang.ref.WeakReference;

/**
 * Holds a listener weakly, so a monitor's list does not keep a finished page alive. Two holders
 * are equal while they hold the same listener (identity), which lets a fresh holder find or remove
 * an existing entry.
 */
public class WeakHolder<T> {

    private final WeakReference<T> ref;

    public WeakHolder(T listener) {
        ref = new WeakReference<T>(listener);
    }

    /**
     * The listener, or null once it has been collected.
     */
    public T get() {
        return ref.get();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeakHolder)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine == ((WeakHolder<?>) o).get();
    }

    @Override
    public int hashCode() {
        Object mine = get();
        return mine == null ? 0 : System.identityHashCode(mine);
    }
}
