/*
 * Runnable that PlayerOverlay posts after a touch; running it hides the controls through
 * createView.
 */
package com.ss.android.article.base.feature.statistics;

final class HideOverlayTask implements Runnable {
    private PlayerOverlay overlay;
    
    HideOverlayTask(PlayerOverlay overlay) {
        this.overlay = overlay;
    }
    
    @Override
    public final void run() {
        overlay.createView();
    }
}
