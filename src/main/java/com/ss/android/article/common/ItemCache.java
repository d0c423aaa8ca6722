package com.ss.android.article.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small cache that keeps the most recently used entries up to its capacity.
 */
public class ItemCache<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public ItemCache(int capacity) {
        // Access order: a get also makes an entry recent, so the least recently used entry is
        // dropped first.
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert, removing one entry when size exceeds capacity. A capacity of
        // 0 or less keeps nothing.
        return size() > capacity;
    }
}
