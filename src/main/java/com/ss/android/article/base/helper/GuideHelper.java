package com.ss.android.article.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one-time guide of the feed: shown once, the first time the feed is shown after install.
 */
public final class GuideHelper {
    private static final String PREFS = "feed_guide";
    /**
     * false until init runs, so show does nothing before it.
     */
    public static boolean needShow;

    private GuideHelper() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        needShow = !prefs.getBoolean("shown", false);
    }

    public static void show(Activity activity) {
        if (activity == null || !needShow) {
            return;
        }
        // Cleared first, so a second call in the same run does nothing. apply writes the flag in
        // the background.
        needShow = false;
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shown", true).apply();
    }
}
