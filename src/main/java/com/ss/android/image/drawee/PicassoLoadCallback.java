package com.ss.android.image.drawee;

import android.graphics.drawable.Drawable;

import com.bytedance.common.utility.LogUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ag;
import com.squareup.picasso.m;

/**
 * Passes Picasso's result to the owning data source, timing it for debug logs from the start value
 * taken before the request.
 */
final class PicassoLoadCallback implements m {
    private long                startTime;
    private ag                  request;
    private PicassoDataSource   owner;

    PicassoLoadCallback(PicassoDataSource owner, long startTime, ag request) {
        this.owner = owner;
        this.startTime = startTime;
        this.request = request;
    }

    @Override public final void a(Drawable drawable, Picasso.LoadedFrom loadedFrom) {
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " success cost = " + cost + " ms");
        }
        // true marks the drawable as the final result for this source.
        owner.a(drawable, true);
    }

    @Override public final void a(Exception e) {
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " fail cost = " + cost + " ms");
        }
        // Any load failure goes to the source unchanged.
        owner.a(e);
    }
}
