package com.ss.android.common.util;

import android.content.Context;

/**
 * Whether the launcher badge shows the number of unread items (a user setting, on by default).
 */
public final class BadgeSettings {
    private BadgeSettings() {
    }

    public static boolean showBadgeNumber(Context context) {
        // Without a context the answer is false, not the default true.
        return context != null
                && context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("show_badge_number", true);
    }
}
