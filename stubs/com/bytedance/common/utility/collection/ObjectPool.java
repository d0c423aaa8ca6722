// Stands in for the maker's object pool (com.bytedance.common.utility.collection.ObjectPool):
// keeps released objects for reuse; entries holds them weakly (as keys), so an object nothing else
// uses may vanish from the pool.
package com.bytedance.common.utility.collection;

import java.util.WeakHashMap;

public class ObjectPool<T> {

    public final WeakHashMap<T, Boolean> entries = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            entries.put(item, Boolean.TRUE);
        }
    }

    /** Takes one object out of the pool, or null when it is empty. */
    public synchronized T get() {
        for (T item : entries.keySet()) {
            if (item != null) {
                entries.remove(item);
                return item;
            }
        }
        return null;
    }

    public synchronized int size() {
        return entries.size();
    }
}
