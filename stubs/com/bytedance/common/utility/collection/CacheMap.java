// Stands in for the maker's cache map (com.bytedance.common.utility.collection.CacheMap): a map
// that holds its values weakly, so cached objects live as long as something else uses them;
// purge drops the entries whose values are gone.
package com.bytedance.common.utility.collection;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheMap<K, V> {

    private final HashMap<K, WeakReference<V>> map = new HashMap<>();

    public synchronized V get(K key) {
        WeakReference<V> ref = map.get(key);
        return ref == null ? null : ref.get();
    }

    public synchronized void put(K key, V value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, new WeakReference<>(value));
        }
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized void purge() {
        Iterator<Map.Entry<K, WeakReference<V>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().get() == null) {
                it.remove();
            }
        }
    }
}
