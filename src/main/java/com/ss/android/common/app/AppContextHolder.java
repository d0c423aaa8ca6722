package com.ss.android.common.app;

import android.content.Context;

/**
 * The application context, for code that has no context of its own.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    /**
     * Same as BaseApplication.getAppContext(), reachable without a context of one's own.
     */
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }
}
