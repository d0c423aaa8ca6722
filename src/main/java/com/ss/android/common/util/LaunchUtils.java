/*
 * Hands the launch-intent lookup for a package straight to ArticleFilter.getLaunchIntent, adding
 * no checks of its own.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public final class LaunchUtils {
    private LaunchUtils() {
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return ArticleFilter.getLaunchIntent(context, packageName);
    }
}
