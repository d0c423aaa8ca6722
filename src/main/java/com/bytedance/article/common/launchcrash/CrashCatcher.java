/*
 * Starts crash monitoring once per process. With a non-null context it takes the application
 * context, gets the AppData singleton, gives it a new listener list, and calls init last.
 */
package com.bytedance.article.common.launchcrash;

import android.content.Context;

public final class CrashCatcher {
    private static CrashMonitor monitor = null;
    private static CrashListenerList listenerList = null;
    private static boolean started = false;

    public static void start(Context context, AppData.PreloadTask task) {
        if (context == null) {
            return;
        }
        Context context2 = context.getApplicationContext();
        if (context2 != null && !started) {
            started = true;
            listenerList = new CrashListenerList();
            monitor = AppData.getInstance(context2, task);
            monitor.setListener(listenerList);
            monitor.init();
        }
    }
}
