package com.ss.android.common.app;

/**
 * WebView workarounds the server can switch on.
 */
public final class WebViewTweaks {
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

    public static void refreshBugTweak() {
        lastRefresh = System.currentTimeMillis();
    }
}
