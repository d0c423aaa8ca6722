package com.ss.android.article.share.image;

import android.content.Context;

import com.ss.android.image.ImageCache;

/**
 * Where the share panel's icons are cached and fetched from.
 */
public class ShareBitmapFetcher extends ImageCache {

    /**
     * Adds nothing to ImageCache and only gives the share panel its own type.
     */
    public ShareBitmapFetcher(Context context) {
        super(context);
    }
}
