package com.ss.android.common.load;

import android.util.LruCache;

/**
 * The last loaded values, by key (least recently used ones go first).
 */
public class MemoryCache<K, V> {
    private final LruCache<K, V> cache;

    public MemoryCache() {
        this(16);
    }

    public MemoryCache(int maxSize) {
        cache = new LruCache<K, V>(maxSize > 0 ? maxSize : 16);
    }

    public V get(K key) {
        return key == null ? null : cache.get(key);
    }

    public void put(K key, V value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public void remove(K key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
