package com.ss.android.stat;

import android.app.Activity;

/**
 * When the main page last reported its launch statistics (0: report at the next start).
 */
public final class StatHelper {
    private static StatHelper instance;

    public long lastReportTime;

    private StatHelper() {
    }

    /**
     * One instance per process, made on the first call; synchronized so two first calls can't make
     * two.
     */
    public static synchronized StatHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new StatHelper();
        }
        return instance;
    }
}
