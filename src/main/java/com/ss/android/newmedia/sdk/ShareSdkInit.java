package com.ss.android.newmedia.sdk;

/**
 * Start-up hook of the share module; the application calls it once its own setup is done, and
 * calls after the first do nothing.
 */
public final class ShareSdkInit {
    private static volatile boolean initialized;

    private ShareSdkInit() {
    }

    /**
     * The volatile flag is set once even under concurrent first calls, and isInitialized reads it
     * without locking.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
