package com.ss.android.article.base.feature.app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.android.image.ImageCache;

/**
 * The app's image cache. getBitmap reads a cached image scaled to fit the given size.
 */
public final class ImageCacheManager extends ImageCache {

    public ImageCacheManager(Context context) {
        super(context);
    }

    /** The cached image of the key, scaled to fit width x height, or null on a cache miss. */
    public Bitmap getBitmap(String key, int width, int height) {
        return loadBitmap(key, width, height);
    }
}
