/*
 * Thin wrapper that forwards location requests to the shared LocationHelper; getInstance builds a
 * new wrapper on each call, but all of them use the same helper.
 */
package com.ss.android.common.location;

import android.content.Context;

/**
 * Asks for a fresh location (the same as LocationHelper).
 */
public final class LocationManager {
    private final LocationHelper helper;

    private LocationManager(Context context) {
        helper = LocationHelper.getInstance(context);
    }

    public static LocationManager getInstance(Context context) {
        return new LocationManager(context);
    }

    public void requestLocation() {
        helper.requestLocation();
    }
}
