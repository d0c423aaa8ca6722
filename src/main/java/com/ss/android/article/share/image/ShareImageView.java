/*
 * Extends ImageCache without adding behaviour, only passing the Context to its constructor.
 */
package com.ss.android.article.share.image;

import android.content.Context;

import com.ss.android.image.ImageCache;

public final class ShareImageView extends ImageCache {

    public ShareImageView(final Context context) {
        super(context);
    }
}
