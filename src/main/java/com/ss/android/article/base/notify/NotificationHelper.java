package com.ss.android.article.base.notify;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the system lets the app show notifications: 0 allowed, 1 blocked by the user.
 */
public final class NotificationHelper {
    public static final int STATUS_ENABLED = 0;
    public static final int STATUS_DISABLED = 1;

    private NotificationHelper() {
    }

    public static int getStatus(Context context) {
        if (context == null) {
            // Without a context, notifications are reported as allowed.
            return STATUS_ENABLED;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? STATUS_ENABLED : STATUS_DISABLED;
    }
}
