package com.ss.android.common.util;

import android.content.Context;

/**
 * Package queries.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return ArticleFilter.isAppInstalled(context, packageName);
    }
}
