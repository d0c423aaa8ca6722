/*
 * Static entry point that remembers the application context, starts a location refresh, and later
 * copies server settings into the LocationCallback singleton.
 */
package com.ss.android.common.location;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Starts the location of the main page and applies the server's location settings.
 */
public final class LocationService {
    private static Context appContext;

    private LocationService() {
    }

    /**
     * Must run before applyConfig, which ignores every config while no context is stored.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocationHelper.start(appContext);
    }

    /** {"is_sys_locale_upload", "is_gaode_locale_upload", "is_locale_request_gps", "upload_interval"}. */
    public static void applyConfig(String config) {
        if (appContext == null || TextUtils.isEmpty(config)) {
            return;
        }
        // Each key is optional and falls back to the current value, so {"upload_interval":600}
        // sets only the interval, to 600 seconds, and leaves the three flags unchanged. Unparsable
        // JSON is caught before any field is written.
        try {
            JSONObject json = new JSONObject(config);
            LocationCallback callback = LocationCallback.getInstance(appContext);
            callback.sysLocaleUpload = json.optBoolean("is_sys_locale_upload", callback.sysLocaleUpload);
            callback.gaodeLocaleUpload = json.optBoolean("is_gaode_locale_upload", callback.gaodeLocaleUpload);
            callback.requestGps = json.optBoolean("is_locale_request_gps", callback.requestGps);
            callback.uploadInterval = json.optLong("upload_interval", callback.uploadInterval);
        } catch (Exception e) {
            // a broken config changes nothing
        }
    }
}
