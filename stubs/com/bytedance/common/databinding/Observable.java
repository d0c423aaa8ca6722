// Stands in for the maker's data binding library (com.bytedance.common.databinding): a value that tells its
// callbacks when it changes.
package com.bytedance.common.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Observable {
    private final CopyOnWriteArrayList<Runnable> callbacks = new CopyOnWriteArrayList<>();

    public void addOnChangedCallback(Runnable callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeOnChangedCallback(Runnable callback) {
        callbacks.remove(callback);
    }

    protected void notifyChanged() {
        for (Runnable r : callbacks) {
            r.run();
        }
    }
}
