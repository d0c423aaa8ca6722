package com.ss.android.config;

/**
 * App-wide switches read by the view binders; created once so its defaults are in place before
 * the first inflation.
 */
public class GlobalConfig {
    /** Whether the binders log each view they create. */
    public static boolean debugInflation;

    /**
     * The instance holds nothing; the only switch is static.
     */
    public GlobalConfig() {
    }
}
