/*
 * Singleton that registers itself with ServiceRegistry as a SettingsCallback and holds one int
 * setting. loadSettings reads the value from SharedPreferences, applyConfig takes it from a JSON
 * settings object, and saveSettings writes it back under the same key. The field and loadSettings
 * both default to 5. The start, stop, reset and enable callbacks do nothing.
 */
package com.ss.android.account;

import android.content.SharedPreferences;

import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.SettingsCallback;

import org.json.JSONObject;

/**
 * Holds the period between "platform session expired" notifications. It can be configured
 * by the settings key "notify_platform_expired_period".
 */
public final class PlatformExpiredConfig implements SettingsCallback {

    /**
     * Created lazily inside the synchronized getInstance, so only one instance is ever built.
     */
    private static PlatformExpiredConfig INSTANCE;

    /**
     * time-span between two "Login platform session expired" notifications.
     */
    int expiredPeriod = 5;

    private PlatformExpiredConfig() {
        // Registration happens in the private constructor, which runs only on the first
        // getInstance call, so this object is registered once.
        ServiceRegistry.register(SettingsCallback.class, this);
    }

    public static synchronized PlatformExpiredConfig getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new PlatformExpiredConfig();
        }

        return INSTANCE;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#setEnabled(boolean)
     */
    @Override
    public final void setEnabled(boolean enabled) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#saveSettings(android.content.SharedPreferences.Editor)
     */
    @Override
    public final void saveSettings(SharedPreferences.Editor spEditor) {
        // This method only fills the editor; committing it is left to the caller.
        spEditor.putInt("notify_platform_expired_period", this.expiredPeriod);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#loadSettings(android.content.SharedPreferences)
     */
    @Override
    public final void loadSettings(SharedPreferences prefs) {
        // The default of 5 matches the field's initial value, so a missing key leaves the period
        // unchanged from a fresh instance.
        this.expiredPeriod = prefs.getInt("notify_platform_expired_period", 5);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#applyConfig(org.json.JSONObject)
     */
    @Override
    public final boolean applyConfig(JSONObject settings) {
        // optInt returns -1 when the key is missing or can't be read as a number, and -1 marks "no
        // value given".
        final int expiredPeriod = settings.optInt("notify_platform_expired_period", -1);

        // Accepts any non-negative value that differs from the current one. For example, with 5
        // stored, a JSON value of 10 sets the field to 10 and returns true, while 5, a missing key
        // (-1) or a negative number returns false. A value of 0 is accepted.
        if (expiredPeriod >= 0 && expiredPeriod != this.expiredPeriod) {
            this.expiredPeriod = expiredPeriod;
            return true;
        }

        // false tells the caller nothing changed, so the setting does not need to be saved again.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#onStart()
     */
    @Override
    public final void onStart() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#onStop()
     */
    @Override
    public final void onStop() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ss.android.SettingsCallback#onReset()
     */
    @Override
    public final void onReset() {
    }
}
