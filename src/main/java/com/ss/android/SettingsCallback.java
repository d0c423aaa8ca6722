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
}
