package com.ss.android.newmedia;

import android.content.Context;
import android.content.res.Resources;

/**
 * Warms up the app's resources on a loader thread while the application starts, so the first
 * screens find them loaded. prepare() marks a new start; preload runs once per start.
 */
final class ResPreloader {
    private static volatile boolean prepared;
    private static volatile boolean preloaded;

    private ResPreloader() {
    }

    static void prepare() {
        // Clearing preloaded lets the next preload of this start run again.
        prepared = true;
        preloaded = false;
    }

    /**
     * Synchronized so two loader threads cannot both pass the check and warm up twice.
     */
    static synchronized void preload(Context context) {
        if (!prepared || preloaded || context == null) {
            return;
        }
        preloaded = true;
        Resources resources = context.getResources();
        // The results are discarded; the calls only make the resources load now.
        resources.getDisplayMetrics();
        resources.getConfiguration();
        context.getTheme();
    }
}
