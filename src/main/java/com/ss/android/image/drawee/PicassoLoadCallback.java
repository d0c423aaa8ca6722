/*
 * Picasso target for one PicassoDataSource: it wraps a loaded bitmap as the final result, turns a
 * failure into an exception naming the request, and logs the time since startTime when debug
 * logging is on.
 */
package com.ss.android.image.drawee;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.common.utility.LogUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class PicassoLoadCallback implements Target {
    private long                startTime;
    private PicassoRequest      request;
    private PicassoDataSource   owner;

    PicassoLoadCallback(PicassoDataSource owner, long startTime, PicassoRequest request) {
        this.owner = owner;
        this.startTime = startTime;
        this.request = request;
    }

    @Override public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // Built with the application resources so the drawable takes the display density.
        Drawable drawable = new BitmapDrawable(android.support.a.a.AppHelpers.applicationContext.getResources(), bitmap);
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " success cost = " + cost + " ms");
        }
        owner.onResult(drawable, true);
    }

    @Override public final void onBitmapFailed(Drawable errorDrawable) {
        // Picasso's error drawable is not passed on; the data source only gets the exception.
        Exception e = new Exception("picasso load failed: " + request);
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " fail cost = " + cost + " ms");
        }
        owner.onFailure(e);
    }

    /**
     * No placeholder is reported; the data source stays in progress until a result or failure.
     */
    @Override public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
