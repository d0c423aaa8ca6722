/*
 * Static holder that init must fill before getHandler or getContext return anything but null. init
 * keeps the application context when one exists, so a passed activity is not retained.
 */
package com.ss.android.push.window.oppo;

import android.content.Context;

/**
 * Holds the handler of the notice windows, set by the application.
 */
public final class OppoWindowManager {
    private static Context appContext;
    private static OppoWindowHandler handler;

    private OppoWindowManager() {
    }

    public static void init(Context context, OppoWindowHandler windowHandler) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler = windowHandler;
    }

    public static OppoWindowHandler getHandler() {
        return handler;
    }

    public static Context getContext() {
        return appContext;
    }
}
