package com.ss.android.newmedia.sdk;

import android.content.Context;

/**
 * Registers the app with the open platform SDK under its app key. The open platform is a service
 * outside the app; the key is kept for the pages that ask for it.
 */
public final class OpenSdkInit {
    private static String appKey;

    private OpenSdkInit() {
    }

    public static synchronized void register(Context context, String key) {
        // A later call replaces the key; the context is not stored.
        appKey = key;
    }

    public static String getAppKey() {
        // Null until register has run.
        return appKey;
    }
}
