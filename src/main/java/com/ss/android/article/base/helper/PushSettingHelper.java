/*
 * Opens the app's notification settings screen on API 26 and up, or its app details screen on
 * older versions; a null context does nothing and a missing screen is ignored.
 */
package com.ss.android.article.base.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system's notification settings of the app, so the user can allow its notifications.
 */
public final class PushSettingHelper {

    private PushSettingHelper() {
    }

    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // API 26 offers a notification screen keyed by package name; older versions only get the
        // app details screen by package URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No settings screen: nothing opens.
        }
    }
}
