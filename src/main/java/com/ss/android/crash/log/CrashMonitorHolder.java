/*
 * Lazily created, synchronized singleton owning one AnrMonitor, built with the application context
 * when there is one so the monitor does not keep the caller's activity.
 */
package com.ss.android.crash.log;

import android.content.Context;

/**
 * Holds the app's one ANR monitor.
 */
public final class CrashMonitorHolder {
    private static CrashMonitorHolder instance;

    public final AnrMonitor monitor;

    private CrashMonitorHolder(Context context) {
        monitor = new AnrMonitor(context);
    }

    /**
     * The context of the first call wins; later ones are ignored.
     */
    public static synchronized CrashMonitorHolder getInstance(Context context) {
        if (instance == null) {
            instance = new CrashMonitorHolder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
