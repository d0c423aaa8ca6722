package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.Fragment;

/**
 * Theme state of the embedded sdk pages: night mode, the night color filter for images, the
 * one-time comment hint, and the fragment the sdk login page shows.
 */
public final class ThemeUtils {
    private static final ThemeUtils INSTANCE = new ThemeUtils();
    /**
     * Halves red, green and blue and keeps alpha: the pixel (200, 100, 50) becomes (100, 50, 25).
     */
    private static final ColorMatrixColorFilter NIGHT_FILTER = new ColorMatrixColorFilter(
            new float[]{0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 1f, 0f});

    private ThemeUtils() {
    }

    public static ThemeUtils getInstance() {
        return INSTANCE;
    }

    public static ColorMatrixColorFilter getNightColorFilter() {
        return NIGHT_FILTER;
    }

    private static SharedPreferences prefs() {
        Context context = AppBase.getAppContext();
        // Null before the app context exists; the getters then answer false and the setter does
        // nothing.
        return context != null ? context.getSharedPreferences("app_setting", Context.MODE_PRIVATE) : null;
    }

    public boolean isNightMode() {
        SharedPreferences prefs = prefs();
        // Night mode stays off until the preference is set.
        return prefs != null && prefs.getBoolean("night_mode", false);
    }

    public boolean isCommentHintShown() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean("comment_hint_showed", false);
    }

    public void setCommentHintShown(boolean shown) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() writes to disk in the background, but a read right after already sees the
            // new value.
            prefs.edit().putBoolean("comment_hint_showed", shown).apply();
        }
    }

    /** The login page's content: the mobile login form. */
    public Fragment createLoginFragment() {
        // Returns a new fragment on each call.
        return new com.ss.android.account.v2.view.MobileLoginFragment();
    }
}
