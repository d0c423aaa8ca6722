package com.ss.android.common.applog;

/**
 * The app id the app log was set up with.
 */
public final class AppLogInfo {
    /**
     * Stays 0 until setAppId runs, so 0 means the app log was not yet set up.
     */
    private static int appId;

    private AppLogInfo() {
    }

    static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }
}
