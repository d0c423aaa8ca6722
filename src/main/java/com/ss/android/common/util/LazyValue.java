package com.ss.android.common.util;

/**
 * Lazy Value for Different kinds of Value
 * <p>
 * Init a same value on multi threads
 * <p>
 * If program doesn't get this value, it won't init
 * <p>
 */

public abstract class LazyValue<T> {

    public abstract T create();

    private T value;

    /**
     * create runs at most once while it returns non-null; a null result makes the next get call
     * create again.
     */
    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }
}
