/*
 * Holds the feedback screen's last full refresh time in a lazily created, process-wide singleton.
 * The constructor reads the time once from the "feedback_setting" preferences, and save writes the
 * field back. Callers therefore change lastRefreshTime first and then call save.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.newmedia.AppBase;

/** The feedback screen's own state: when the thread was last loaded in full (kept in "feedback_setting"). */
public final class AppData {
    private static final String PREFS = "feedback_setting";
    private static AppData instance;

    public long lastRefreshTime;

    private AppData() {
        SharedPreferences prefs = prefs();
        // If the app context is not yet set, the time stays 0 and is not read again for the life
        // of the instance.
        if (prefs != null) {
            lastRefreshTime = prefs.getLong("last_refresh_time", 0L);
        }
    }

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = AppBase.getAppContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    public void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes asynchronously, so save returns before the value reaches disk.
            prefs.edit().putLong("last_refresh_time", lastRefreshTime).apply();
        }
    }
}
