// Stands in for the maker's listener list (com.bytedance.common.utility.collection): holds its
// listeners (each once, in the order added) and iterates over a snapshot, so listeners may be
// added or removed while it is iterated.
package com.bytedance.common.utility.collection;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerContainer<T> implements Iterable<T> {

    public final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();
    /** The same list as items, under the name some callers read. */
    public final CopyOnWriteArrayList<T> entries = items;

    public void add(T item) {
        if (item != null) {
            items.addIfAbsent(item);
        }
    }

    public void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
