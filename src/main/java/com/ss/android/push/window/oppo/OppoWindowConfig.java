/*
 * Works out once the window type for notices drawn over other apps. API 26 and later must use
 * TYPE_APPLICATION_OVERLAY, and older releases get TYPE_PHONE. getInstance builds one shared
 * instance lazily and is synchronized, so concurrent first calls create only one.
 */
package com.ss.android.push.window.oppo;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * The window type of the notice shown over other apps (and the lock screen).
 */
public final class OppoWindowConfig {
    private static OppoWindowConfig instance;

    public final int windowType;

    /**
     * TYPE_PHONE is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private OppoWindowConfig() {
        windowType = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static synchronized OppoWindowConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OppoWindowConfig();
        }
        return instance;
    }
}
