package com.ss.android.config.app;

/**
 * The app's build-time settings, created once when the application starts.
 */
public class AppConfig {
    private static boolean initialized;

    public AppConfig() {
        // Any construction marks the app initialized; nothing resets it.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
