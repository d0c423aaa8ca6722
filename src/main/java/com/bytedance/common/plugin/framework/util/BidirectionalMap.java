package com.bytedance.common.plugin.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that also maps each value back to its key. Two maps can share their halves crosswise, so
 * one is the other read backwards.
 */
public final class BidirectionalMap<K, V> {
    public final Map<K, V> forwardMap;
    public final Map<V, K> reverseMap;

    public BidirectionalMap() {
        this(new HashMap<K, V>(), new HashMap<V, K>());
    }

    public BidirectionalMap(Map<K, V> forwardMap, Map<V, K> reverseMap) {
        this.forwardMap = forwardMap;
        this.reverseMap = reverseMap;
    }

    public synchronized void put(K key, V value) {
        V old = forwardMap.put(key, value);
        if (old != null) {
            reverseMap.remove(old);
        }
        reverseMap.put(value, key);
    }

    public synchronized V get(K key) {
        return forwardMap.get(key);
    }

    public synchronized K getKey(V value) {
        return reverseMap.get(value);
    }

    public synchronized boolean containsKey(K key) {
        return forwardMap.containsKey(key);
    }
}
