/*
 * Singleton image loader built on ImageLoader2 with gif support. The first getInstance sets the
 * static appContext and imageCache that PicassoDataSource reads. pendingRequests links a gif key
 * to the data source waiting for it until onImageLoaded decodes the file at the given path and
 * delivers a GifDrawable or a failure. loadImage and unbind load and cancel through Picasso for
 * views that are not ImageViews.
 */
package com.ss.android.image.loader;

import android.content.Context;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.image.ImageCache;
import com.ss.android.image.drawee.PicassoDataSource;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoader extends ImageLoader2 {

    public static Context appContext;
    public static ImageCache imageCache;
    private static HttpHelper httpHelper;
    private static volatile ImageLoader instance;
    /**
     * Insertion-ordered; an entry is removed only when onImageLoaded delivers for its key to a
     * view tagged with that key.
     */
    public Map<String, PendingRequest> pendingRequests; // tmp-hold

    private ImageLoader(Context context, HttpHelper helper, ImageCache cache, int screenWidth) {
        super(context, helper, 4, 8, 2, cache, screenWidth, -1, 0);
        this.pendingRequests = new LinkedHashMap<String, PendingRequest>();
    }

    public static ImageLoader getInstance(Context context) {
        // Every call takes the class lock; only the first caller's context is kept, and later
        // contexts are ignored.
        synchronized (ImageLoader.class) {
            if (instance == null) {
                synchronized (ImageLoader.class) {
                    appContext = context;
                    httpHelper = new HttpHelper();
                    imageCache = new ImageCache(appContext); // cache manager
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    instance = new ImageLoader(appContext, httpHelper, imageCache, screenWidth);
                }
            }
        }
        return instance;
    }

    @Override protected final boolean supportsGif() { return true; }

    @Override public final void onImageLoaded(String key, ImageView iv, String path) {
        // A view since tagged with another key gets nothing, and the pending entry stays.
        if (key != null && iv != null && key.equals(iv.getTag())) { // MUST BE THE SAME KEY
            GifDrawable result = null;
            if (path != null) {
                try {
                    // A missing or undecodable file throws here; the error is dropped and reported
                    // as a failure below.
                    result = new GifDrawable(path);
                } catch (Throwable ignored) { }
            }
            PendingRequest pending = this.pendingRequests.get(key);
            if (pending != null) {
                if (result != null) {
                    pending.dataSource.onResult(result, true);
                } else {
                    Exception ex = new Exception("loadImage exception");
                    pending.dataSource.onFailure(ex);
                }
                // Removing after delivery means each pending data source is answered at most once
                // for the key.
                this.pendingRequests.remove(key);
            }
        }
    }

    public static final class PendingRequest {
        public PicassoDataSource dataSource;
        public PendingRequest(PicassoDataSource dataSource) { this.dataSource = dataSource; }
    }

    /**
     * Loads the image at url into view: an ImageView shows it, any other view gets it as its
     * background.
     */
    public final void loadImage(android.view.View view, String url) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            displayUrl((ImageView) view, url, url);
            return;
        }
        // Other views get the bitmap as their background once Picasso loads it; a failed load
        // leaves the view unchanged.
        final android.view.View target = view;
        com.squareup.picasso.Target callback = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(android.graphics.Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                target.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(target.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(android.graphics.drawable.Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds its targets weakly: the view keeps this one.
        view.setTag(com.ss.android.essay.criticism.R.id.bb, callback);
        com.squareup.picasso.Picasso.with(view.getContext()).load(url).into(callback);
    }

    /** Stops what loads into view. */
    public final void unbind(android.view.View view) {
        // ImageViews are released through ImageLoader2; other views cancel the target stored by
        // loadImage, and a view never loaded has no such tag, so nothing happens.
        if (view instanceof ImageView) {
            releaseView((ImageView) view);
        } else if (view != null && view.getTag(com.ss.android.essay.criticism.R.id.bb) instanceof com.squareup.picasso.Target) {
            com.squareup.picasso.Picasso.with(view.getContext())
                    .cancelRequest((com.squareup.picasso.Target) view.getTag(com.ss.android.essay.criticism.R.id.bb));
        }
    }
}
