/*
 * Keeps the user agent in the private "applog_config" preferences behind one lazily made instance;
 * load reads it into the field and passes it to AppLog, and save stores the field and passes it
 * on.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app log keeps between runs: the web view's user agent (sent in its header).
 */
public final class AppLogConfig {
    private static AppLogConfig instance;

    private final SharedPreferences prefs;
    public String userAgent;

    private AppLogConfig(Context context) {
        prefs = context.getSharedPreferences("applog_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppLogConfig getInstance(Context context) {
        if (instance == null) {
            // Prefers the application context; later calls get this same instance whatever context
            // they pass.
            instance = new AppLogConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void load() {
        userAgent = prefs.getString("user_agent", null);
        // Without a stored value, AppLog is not told.
        if (userAgent != null) {
            AppLog.setUserAgent(userAgent);
        }
    }

    public void save() {
        prefs.edit().putString("user_agent", userAgent).apply();
        AppLog.setUserAgent(userAgent);
    }
}
