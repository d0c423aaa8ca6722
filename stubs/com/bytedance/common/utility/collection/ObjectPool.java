// Stands in for the maker's object pool (com.bytedance.common.utility.collection.ObjectPool):
// keeps released objects for reuse; get returns one, or null when the pool is empty.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;

public class ObjectPool<T> {

    private static final int MAX_SIZE = 32;
    private final ArrayList<T> pool = new ArrayList<>();

    public synchronized void add(T item) {
        if (item != null && pool.size() < MAX_SIZE && !pool.contains(item)) {
            pool.add(item);
        }
    }

    public synchronized T get() {
        int n = pool.size();
        return n == 0 ? null : pool.remove(n - 1);
    }

    public synchronized int size() {
        return pool.size();
    }
}
