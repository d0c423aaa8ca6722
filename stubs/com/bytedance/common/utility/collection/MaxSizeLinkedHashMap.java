// Stands in for the maker's bounded map (com.bytedance.common.utility.collection): a
// LinkedHashMap that drops its eldest entry once it holds more than maxSize entries.
package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public MaxSizeLinkedHashMap(int maxSize, int initialCapacity) {
        this(maxSize, initialCapacity, false);
    }

    public MaxSizeLinkedHashMap(int maxSize, int initialCapacity, boolean accessOrder) {
        super(Math.max(initialCapacity, 1), 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
