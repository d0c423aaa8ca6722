/*
 * Keeps a size-capped map that drops the least recently accessed entry once its size exceeds
 * mMaxSize.
 */
package com.ss.android.newmedia.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 简单的LRU缓存
 * </p>
 */
public class InfoLRUCache<K, T> extends LinkedHashMap<K, T> {

    final int mMaxSize;

    public InfoLRUCache(int maxSize, int retrySize) {
        // The true flag orders entries by access, so get and put move an entry to the end.
        // retrySize only sets the initial capacity.
        super(retrySize, 0.75f, true);
        mMaxSize = maxSize;
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
    }

    private static final long serialVersionUID = 6166255753998387313L;

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        return size() > mMaxSize;
    }
}
