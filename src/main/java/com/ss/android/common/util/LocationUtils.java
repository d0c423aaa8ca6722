/*
 * Reads the system location mode, and returns 0 when the setting cannot be read.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The location mode of the device (Settings.Secure.LOCATION_MODE, 0 = off).
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static int getLocationMode(Context context) {
        try {
            // getInt without a default throws when the key is absent; the catch turns that, and a
            // null context, into 0.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            return 0;
        }
    }
}
