package com.ss.android.common.init;

import android.content.Context;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ArticleFilter;

/**
 * Sets up, off the main thread, what needs the application context early: the app log and the
 * process name.
 */
public final class ContextInitializer {
    private ContextInitializer() {
    }

    /**
     * A null context is ignored. Both return values are dropped; only the calls themselves matter
     * here.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        AppLog.getInstance(context);
        ArticleFilter.getCurProcessName(context);
    }
}
