package com.ss.android.common.app;

/**
 * Counts the starts of the main page and remembers the last one.
 */
public final class LifecycleTracker {
    private static int startCount;
    private static long lastStartTime;

    private LifecycleTracker() {
    }

    public static void onStart() {
        // Not synchronized. The count never resets, and the time is wall-clock milliseconds, 0
        // until the first start.
        startCount++;
        lastStartTime = System.currentTimeMillis();
    }

    public static int getStartCount() {
        return startCount;
    }

    public static long getLastStartTime() {
        return lastStartTime;
    }
}
