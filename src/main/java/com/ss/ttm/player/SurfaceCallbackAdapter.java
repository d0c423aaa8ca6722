/*
 * Forwards SurfaceHolder lifecycle callbacks to a SurfaceListener, passing only the holder.
 * surfaceChanged's format, width and height are dropped, and a null listener makes every callback
 * a no-op.
 */
package com.ss.ttm.player;

import android.view.SurfaceHolder;

public class SurfaceCallbackAdapter implements SurfaceHolder.Callback {
    private SurfaceListener listener = null;

    static {
        SurfaceCallbackAdapter.class.getSimpleName();
    }

    SurfaceCallbackAdapter(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.listener != null) {
            this.listener.onSurfaceChanged(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.listener != null) {
            this.listener.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed(holder);
        }
    }
}
