/*
 * Static holders for two integer workaround flags, each with a setter and getter. refreshBugTweak
 * records the current time in milliseconds.
 */
package com.ss.android.common.app;

/**
 * WebView workarounds the server can switch on.
 */
public final class WebViewTweaks {
    /**
     * Both flags stay zero until their setters are called.
     */
    private static int deviceMotionTweak;
    private static long lastRefresh;

    private WebViewTweaks() {
    }

    public static void setDeviceMotionTweak(int value) {
        deviceMotionTweak = value;
    }

    public static int getDeviceMotionTweak() {
        return deviceMotionTweak;
    }

    private static int drawingCacheTweak;

    public static void setDrawingCacheTweak(int value) {
        drawingCacheTweak = value;
    }

    public static int getDrawingCacheTweak() {
        return drawingCacheTweak;
    }

    public static void refreshBugTweak() {
        lastRefresh = System.currentTimeMillis();
    }
}
