package com.ss.android.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The avatars a page has loaded, by url; cleared when the page goes away.
 */
public class AvatarCache extends LruCache<String, Bitmap> {
    public AvatarCache() {
        // LruCache counts entries here, not bytes, so at most 64 avatars are kept.
        super(64);
    }

    public void clear() {
        // Drops every entry. Each entry is passed to entryRemoved.
        evictAll();
    }
}
