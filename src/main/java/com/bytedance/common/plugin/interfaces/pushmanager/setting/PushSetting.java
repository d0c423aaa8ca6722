/*
 * Each getter and setter picks its store at call time: the SharedPreferences that init bound, or a
 * private map before that. Values written to the map before init are not copied over and are no
 * longer read once the preferences are bound. The single INSTANCE is shared, and PushCommonSetting
 * returns the same object.
 */
package com.bytedance.common.plugin.interfaces.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.plugin.interfaces.pushmanager.PushCommonConstants;

import java.util.Map;

/**
 * The push settings kept in the "push_setting" preferences: the device ids, the chosen push
 * channels, when the sender list was last fetched and whether push may use the network. Until
 * init has a context they live in memory only.
 */
public class PushSetting {
    private static final String SP_NAME = "push_setting";
    /**
     * The four device id keys; getSSIDs and saveSSIDs touch only these.
     */
    private static final String[] SSID_KEYS = {
            PushCommonConstants.KEY_DEVICE_ID, PushCommonConstants.KEY_INSTALL_ID,
            PushCommonConstants.KEY_OPENUDID, PushCommonConstants.KEY_CLIENTUDID};
    /**
     * Used when no interval is stored: 3600 seconds, one hour.
     */
    private static final long DEFAULT_UPDATE_SENDER_INTERVAL_SECOND = 3600L;

    private static final PushSetting INSTANCE = new PushSetting();

    private SharedPreferences prefs;
    /**
     * Read and written only inside the synchronized accessors, which guard it with the instance
     * lock.
     */
    private final java.util.HashMap<String, Object> memory = new java.util.HashMap<>();

    protected PushSetting() {
    }

    public static PushSetting getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Only the first non-null context binds the store, and later calls keep it. Mode 0 is the
        // private mode, and the given context is used when it has no application context.
        if (context != null && INSTANCE.prefs == null) {
            INSTANCE.prefs = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(SP_NAME, 0)
                    : context.getSharedPreferences(SP_NAME, 0);
        }
    }

    private synchronized String getString(String key, String def) {
        if (prefs != null) {
            return prefs.getString(key, def);
        }
        Object v = memory.get(key);
        // A value of another type under the key gives the default, so a long stored under a string
        // key reads as def.
        return v instanceof String ? (String) v : def;
    }

    private synchronized void putString(String key, String value) {
        if (prefs != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    private synchronized long getLong(String key, long def) {
        if (prefs != null) {
            return prefs.getLong(key, def);
        }
        Object v = memory.get(key);
        return v instanceof Long ? (Long) v : def;
    }

    private synchronized void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    /** Puts the saved device ids that are set into the map. */
    public void getSSIDs(Map map) {
        if (map == null) {
            return;
        }
        for (String key : SSID_KEYS) {
            String value = getString(key, null);
            // Null and empty ids are skipped, so the map only gains ids that have a value.
            if (value != null && value.length() > 0) {
                map.put(key, value);
            }
        }
    }

    public void saveSSIDs(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (String key : SSID_KEYS) {
            String value = map.get(key);
            // A missing or null id leaves the saved one in place, while an empty string overwrites
            // it.
            if (value != null) {
                putString(key, value);
            }
        }
    }

    public String getPushChannelsJsonArray() {
        // Returns an empty string when no channels were saved; PushChannelHelper.hasSupportChannel
        // treats that as no supported channel.
        return getString("push_channels_json_array", "");
    }

    public void setPushChannelsJsonArray(String channels) {
        putString("push_channels_json_array", channels);
    }

    public long getLastGetUpdateSenderTimeMil() {
        return getLong("last_get_update_sender_time_mil", 0L);
    }

    public void setLastGetUpdateSenderTimeMil(long time) {
        putLong("last_get_update_sender_time_mil", time);
    }

    public long getUpdateSenderIntervalTimeSecond() {
        return getLong("update_sender_interval_time_second", DEFAULT_UPDATE_SENDER_INTERVAL_SECOND);
    }

    public boolean isAllowNetwork() {
        // Stored as a long, 1 or 0, and read as allowed when nothing is stored.
        return getLong("allow_network", 1L) != 0L;
    }

    public void setAllowNetwork(boolean allow) {
        putLong("allow_network", allow ? 1L : 0L);
    }
}
