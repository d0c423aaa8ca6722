package com.ss.android.common.util;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * Reports the ad track urls that were sent, when the settings switch it on.
 */
public final class TrackUrlMonitor {
    private static final TrackUrlMonitor INSTANCE = new TrackUrlMonitor();

    /**
     * Starts false, so report drops everything until this is set.
     */
    public boolean enabled;

    private TrackUrlMonitor() {
    }

    public static TrackUrlMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing while disabled or when json is null.
     */
    public void report(JSONObject json) {
        if (enabled && json != null) {
            AppLog.logEvent("track_url", json);
        }
    }
}
