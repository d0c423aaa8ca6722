package com.ss.android.newmedia;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.image.ImageCache;

/** The http client and image cache a page's image loaders share. */
public class ImageDownloader {
    public final Context context;
    public final HttpHelper httpHelper;
    public final ImageCache imageCache;

    public ImageDownloader(Context context) {
        // Keeps the application context, so a page's loaders do not hold its activity.
        this.context = context.getApplicationContext();
        // One client and one cache per downloader; every loader built from it shares them.
        this.httpHelper = new HttpHelper();
        this.imageCache = new ImageCache(this.context);
    }
}
