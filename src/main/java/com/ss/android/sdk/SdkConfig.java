package com.ss.android.sdk;

import android.content.Context;

/**
 * The options of the app's embedded sdk pages: a bit set from the settings, applied when the
 * application starts.
 */
public final class SdkConfig {
    /**
     * volatile so values set at startup are seen on other threads; option is 0 until setOption
     * runs.
     */
    private static volatile int option;
    private static volatile Context appContext;

    private SdkConfig() {
    }

    public static void setOption(int value) {
        option = value;
    }

    public static int getOption() {
        return option;
    }

    /**
     * bit is a mask and any set bit counts: with option 5, bit 4 gives true, bit 2 false.
     */
    public static boolean isOptionEnabled(int bit) {
        return (option & bit) != 0;
    }

    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept; a null context leaves the old one.
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
