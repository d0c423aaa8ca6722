/*
 * Static helpers that pass package queries straight to ArticleFilter: whether a package is
 * installed, and the intent that launches it.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Package queries.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return ArticleFilter.isAppInstalled(context, packageName);
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return ArticleFilter.getLaunchIntent(context, packageName);
    }
}
