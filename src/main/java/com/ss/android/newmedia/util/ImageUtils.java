/*
 * loadImage checks its inputs on the calling thread, then a new thread asks the cache whether the
 * key is present. If it is not, the thread downloads the image to the path the cache gives for
 * that key.
 */
package com.ss.android.newmedia.util;

import android.content.Context;

import com.ss.android.image.ImageCache;
import com.ss.android.image.model.ImageInfo;

/** Puts an image into an image cache ahead of its display, on a background thread. */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void loadImage(final Context context, final ImageInfo image, final ImageCache cache) {
        // No image, cache or key means no thread is started.
        if (image == null || cache == null || image.mKey == null) {
            return;
        }
        new Thread("ImageUtils-load") {
            @Override
            public void run() {
                String key = image.mKey;
                if (cache.isCached(key)) {
                    return;
                }
                String path = cache.getImagePath(key);
                if (path == null) {
                    return;
                }
                java.io.File file = new java.io.File(path);
                // The cache path is split into folder and file name, so the file lands exactly
                // where the cache will look. maxLength -1 means no size limit, and the url list is
                // tried before the image uri.
                UrlOpener.downloadImage(context, -1, image.mUri, image.mUrlList, file.getParent(),
                        cache.getTempPath(key), file.getName(), null, null);
            }
        }.start();
    }
}
