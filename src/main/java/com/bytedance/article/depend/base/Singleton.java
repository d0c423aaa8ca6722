/*
 * Lazily creates one T per holder on the first get, under the holder's lock; if create returns
 * null, the next call tries again.
 */
package com.bytedance.article.depend.base;

public abstract class Singleton<T> {
    private T instance;

    public abstract T create();

    public final T get() {
        T result;
        synchronized (this) {
            if (this.instance == null) {
                this.instance = create();
            }
            result = this.instance;
        }
        return result;
    }
}
