package com.bytedance.article.common.monitor;

/**
 * When the app's activities were last started and stopped (ms), so an activity coming up can
 * tell a return to the app from a move inside it.
 */
public final class ActivityTimeTracker {
    /**
     * Volatile so a time set on one thread shows on others; the two times are set apart, so a
     * reader may see a new start with an old stop.
     */
    private static volatile long startTimestamp;
    private static volatile long stopTimestamp;

    private ActivityTimeTracker() {
    }

    public static long getStartTimestamp() {
        return startTimestamp;
    }

    public static void setStartTimestamp(long time) {
        startTimestamp = time;
    }

    public static long getStopTimestamp() {
        return stopTimestamp;
    }

    public static void setStopTimestamp(long time) {
        stopTimestamp = time;
    }
}
