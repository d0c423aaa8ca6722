package com.ss.android.newmedia;

/**
 * Tells whether a feed query ran as a preload: the query task marks each preload, and pages can
 * ask when the last one ran.
 */
public final class PreloadManager {
    /**
     * Volatile so a page on another thread sees the latest time; 0 until the first preload.
     */
    private static volatile long lastPreloadTime;

    private PreloadManager() {
    }

    public static void preload() {
        lastPreloadTime = System.currentTimeMillis();
    }

    public static long getLastPreloadTime() {
        return lastPreloadTime;
    }
}
