package com.bytedance.article.common.monitor;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;

/**
 * Samples the frame rate of a screen: start() counts the frames drawn over sampleDuration (the
 * frame view is invalidated meanwhile so frames keep coming), FpsFrameCallback reports the rate
 * under monitorName and resets the monitor.
 */
public final class FpsMonitor {
    /** Length of one sample, in ns. */
    static final long sampleDuration = 1000000000L;
    /** Scale that turns frames per ns (times 1e6) into frames per second. */
    static Long refreshRate = 1000L;

    final String monitorName;
    final View frameView;
    volatile boolean running;

    public FpsMonitor(Context context, String name) {
        this.monitorName = name;
        this.frameView = new View(context);
    }

    public void start() {
        // At most one sample per monitor is in flight; later calls return until resetMonitor
        // clears the flag.
        if (running) {
            return;
        }
        running = true;
        // The first invalidation runs 10 ms later.
        frameView.postDelayed(new InvalidateRunnable(this), 10);
        // Choreographer.getInstance needs a thread with a Looper, so start must be called on one.
        Choreographer.getInstance().postFrameCallback(new FpsFrameCallback(this));
    }

    /** Called before a sample is reported. */
    static void prepareReport() {
        // A null scale is restored to 1000 before the rate is worked out.
        if (refreshRate == null) {
            refreshRate = 1000L;
        }
    }

    static void resetMonitor(FpsMonitor monitor) {
        if (monitor != null) {
            // Clearing the flag lets the next start begin a fresh sample.
            monitor.running = false;
        }
    }
}
