// Stands in for the maker's weak listener set (com.bytedance.common.utility.collection): holds its
// items weakly, iterates over a snapshot of the ones still alive, so listeners may be added or
// removed while it is iterated.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {

    private final WeakHashMap<T, Boolean> items = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public void addListener(T item) {
        add(item);
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean contains(T item) {
        return item != null && items.containsKey(item);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> snapshot = new ArrayList<>(items.keySet());
        return snapshot.iterator();
    }
}
