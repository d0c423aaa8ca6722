/*
 * Stores server-sent network switches as ints in the "ttnet_config" preferences and reads them
 * back as flags, where any value above 0 means on. The one instance is made lazily from the first
 * non-null context. The static getters read through it without creating it, so before init they
 * return their defaults.
 */
package com.bytedance.ttnet.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network switches the server sends in its settings, kept in the "ttnet_config" preferences:
 * retry on error, retry on a bad signature, accept an invalid signature, hijack detection.
 */
public final class TTNetConfig {
    private static final String SP_NAME = "ttnet_config";
    private static volatile TTNetConfig sInstance;

    private final SharedPreferences prefs;

    private TTNetConfig(Context context) {
        this.prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(SP_NAME, 0)
                : context.getSharedPreferences(SP_NAME, 0);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static TTNetConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TTNetConfig.class) {
                // A null context never creates the instance, so getInstance(null) returns null
                // until some call has passed a context.
                if (sInstance == null && context != null) {
                    sInstance = new TTNetConfig(context);
                }
            }
        }
        return sInstance;
    }

    private static boolean flag(String key, boolean def) {
        TTNetConfig c = sInstance;
        // For example, a stored 1 gives true, while 0 or a negative number gives false; with
        // nothing stored, the default is turned into 1 or 0 first.
        return c == null ? def : c.prefs.getInt(key, def ? 1 : 0) > 0;
    }

    /** Saves the switches the server sent. */
    public void update(org.json.JSONObject settings) {
        if (settings == null) {
            return;
        }
        SharedPreferences.Editor e = prefs.edit();
        for (String key : new String[]{"retry_on_error", "retry_on_sign_error", "accept_invalid_sign", "hijack_detect"}) {
            // Only keys present are written, so a switch left out of the settings keeps its last
            // value; a value optInt can't read as a number is stored as 0.
            if (settings.has(key)) {
                e.putInt(key, settings.optInt(key));
            }
        }
        e.apply();
    }

    public static boolean isRetryOnErrorEnabled() {
        return flag("retry_on_error", false);
    }

    public static boolean isRetryOnSignErrorEnabled() {
        return flag("retry_on_sign_error", false);
    }

    public static boolean isInvalidSignAccepted() {
        return flag("accept_invalid_sign", true);
    }

    public boolean isHijackDetectEnabled() {
        return prefs.getInt("hijack_detect", 0) > 0;
    }
}
