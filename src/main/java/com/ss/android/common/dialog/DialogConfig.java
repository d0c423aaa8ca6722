package com.ss.android.common.dialog;

/**
 * The app-wide provider of dialog settings, set once by the application.
 */
public final class DialogConfig {
    /**
     * Null until setProvider runs; readers cast it to the type they expect.
     */
    private static Object provider;

    private DialogConfig() {
    }

    public static void setProvider(Object dialogProvider) {
        provider = dialogProvider;
    }

    public static Object getProvider() {
        return provider;
    }
}
