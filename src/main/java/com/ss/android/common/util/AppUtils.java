/*
 * Caches the package name and app label from the context held by AppContextHolder, and forwards
 * launch-intent lookups to ArticleFilter.
 */
package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.common.app.AppContextHolder;

/**
 * Remembers the app's name and package once, from the application context.
 */
public final class AppUtils {
    private static String packageName;
    private static CharSequence appName;

    private AppUtils() {
    }

    public static void init() {
        Context context = AppContextHolder.getContext();
        // A non-null package name means the values are already cached. With no context yet,
        // nothing is set, the getters return null, and a later call can try again.
        if (context == null || packageName != null) {
            return;
        }
        packageName = context.getPackageName();
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static String getPackageName() {
        return packageName;
    }

    public static CharSequence getAppName() {
        return appName;
    }

    public static android.content.Intent getLaunchIntent(Context context, String packageName) {
        return ArticleFilter.getLaunchIntent(context, packageName);
    }
}
