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
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " success cost = " + cost + " ms");
        }
        owner.onResult(new BitmapDrawable(android.support.a.a.b.u.getResources(), bitmap), true);
    }

    @Override public final void onBitmapFailed(Drawable errorDrawable) {
        if (LogUtil.isDebugEnabled()) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtil.debugWithTag("PicassoImage", "imageRequest = " + request.toString() + " fail cost = " + cost + " ms");
        }
        owner.onFailure(new Exception("picasso load failed: " + request));
    }

    @Override public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
