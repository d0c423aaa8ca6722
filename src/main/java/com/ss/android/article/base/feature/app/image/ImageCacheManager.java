package com.ss.android.article.base.feature.app.image;

import android.content.Context;

import com.ss.android.image.ImageCache;

/**
 * Adds no behavior of its own to ImageCache.
 */
public final class ImageCacheManager extends ImageCache {

    public ImageCacheManager(Context context) {
        super(context);
    }

}
