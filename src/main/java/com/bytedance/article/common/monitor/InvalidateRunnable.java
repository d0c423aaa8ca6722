/*
 * Redraws FpsMonitor.frameView every 10 ms while the monitor's running flag is set; clearing the
 * flag ends the loop at the next run.
 */
package com.bytedance.article.common.monitor;

final class InvalidateRunnable implements Runnable {
    private FpsMonitor view;

    InvalidateRunnable(FpsMonitor fpsMonitor) {
        this.view = fpsMonitor;
    }

    @Override
    public final void run() {
        if (this.view.running) {
            this.view.frameView.invalidate();
            this.view.frameView.postDelayed(this, 10);
        }
    }
}
