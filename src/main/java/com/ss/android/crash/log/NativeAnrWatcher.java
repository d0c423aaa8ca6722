/*
 * A daemon thread that checks the main thread in rounds and hands each missed round to the
 * monitor's handler thread, which writes the ANR log.
 */
package com.ss.android.crash.log;

import android.os.Handler;
import android.os.Looper;

/**
 * A watchdog: posts a tick to the main thread every 5 s; a tick not run within 5 s is an ANR.
 */
public class NativeAnrWatcher extends Thread {
    private static final long TIMEOUT = 5000;
    private final AnrMonitor monitor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread and read on the watcher, hence volatile.
     */
    private volatile long tick;

    public NativeAnrWatcher(AnrMonitor monitor) {
        super("anr_watcher");
        this.monitor = monitor;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // Example: tick 3 gives sent 4; if the main thread runs the post during the sleep,
            // tick becomes 4 and the next round expects 5, otherwise tick stays 3 and an ANR is
            // reported.
            final long sent = tick + 1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tick = sent;
                }
            });
            try {
                Thread.sleep(TIMEOUT);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread.
                return;
            }
            if (tick != sent && monitor.anrHandler != null) {
                monitor.anrHandler.obtainMessage(AnrHandler.MSG_ANR, "watchdog").sendToTarget();
            }
        }
    }
}
