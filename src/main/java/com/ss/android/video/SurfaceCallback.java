/*
 * Surface listener for AbstractVideoActivity that reattaches the activity's media player to the
 * holder whenever the surface changes, discarding any error from that call, such as when no player
 * has been created yet; creation and destruction need no action.
 */
package com.ss.android.video;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

    private AbstractVideoActivity activity;

    SurfaceCallback(AbstractVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        try {
            activity.mediaPlayer.setDisplay(holder);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // ignore
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // ignore
    }

}
