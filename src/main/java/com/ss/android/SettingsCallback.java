package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

public interface SettingsCallback {
    /**
     * Switches this settings component on or off.
     */
    void setEnabled(final boolean enable);

    void onStart();

    void onStop();

    void onReset();

    /**
     * Pairs with saveSettings, so the same keys should be read here and written there.
     */
    void loadSettings(final SharedPreferences settings);

    void saveSettings(final SharedPreferences.Editor settings);

    /**
     * Applies a JSON configuration; the boolean result is defined by each implementer.
     */
    boolean applyConfig(final JSONObject setting);

    /** The same as applyConfig, by the name the app data uses. */
    default boolean applySettings(final JSONObject setting) {
        return applyConfig(setting);
    }

    /** Adds the user's settings to what is sent to the server (all of them, or changed ones). */
    default void collectUserSettings(final boolean sendAll) {
    }

    /** Told when the app config changed. */
    default void onConfigUpdated() {
    }

    /** Told when the server's settings were applied. */
    default void onSettingsOk() {
    }
}
