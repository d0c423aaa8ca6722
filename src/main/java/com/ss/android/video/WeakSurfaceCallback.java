/*
 * Keeps the delegate only through a WeakReference, so registering this wrapper with a
 * SurfaceHolder does not by itself keep the delegate reachable. Once the delegate has been
 * collected, every surface event is silently dropped.
 */
package com.ss.android.video;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Forwards surface callbacks to a weakly held delegate.
 */
public final class WeakSurfaceCallback implements SurfaceHolder.Callback {

    /**
     * Each callback reads this field afresh, so assigning a new reference redirects the later
     * events.
     */
    public WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback){
        callbackRef = new WeakReference<SurfaceHolder.Callback>(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The referent is read once into a local, so the null check and the call see the same
        // object even if the reference is cleared in between.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (null != callback) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (null != callback) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (null != callback) {
            callback.surfaceDestroyed(holder);
        }
    }
}
