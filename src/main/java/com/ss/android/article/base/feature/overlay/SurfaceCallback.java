/*
 * Tracks the lifetime of an OverlayView's surface. When the surface is created, the overlay is
 * marked ready and any action queued in pendingAction runs once and is then cleared. When it is
 * destroyed, the overlay is marked not ready.
 */
package com.ss.android.article.base.feature.overlay;

import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback {

    private OverlayView owner;

    public SurfaceCallback(OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        owner.surfaceReady = true;
        if (owner.pendingAction != null) {
            owner.pendingAction.run();
            owner.pendingAction = null;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        owner.surfaceReady = false;
    }
}
