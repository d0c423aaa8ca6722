package com.ss.android.trace;

import android.os.SystemClock;

/**
 * Times the steps of the app's start: each checkpoint records the time since the previous one.
 */
public final class StartupTracer {
    /**
     * The first interval is measured from class load, not from a checkpoint.
     */
    private static long last = SystemClock.uptimeMillis();
    private static int count;
    private static final StringBuilder trace = new StringBuilder();

    private StartupTracer() {
    }

    public static synchronized void checkpoint() {
        long now = SystemClock.uptimeMillis();
        if (trace.length() > 0) {
            trace.append(',');
        }
        // Each entry is checkpoint number, then ms since the previous one, e.g. "1:120,2:45".
        // Uptime does not count deep sleep.
        trace.append(++count).append(':').append(now - last);
        last = now;
    }

    public static synchronized String getTrace() {
        return trace.toString();
    }
}
