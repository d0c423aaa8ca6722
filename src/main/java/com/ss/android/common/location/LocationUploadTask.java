/*
 * Runnable that posts the chosen city to the location-upload path, adding the coordinates when
 * LocationHelper has them; it does nothing once the LocationCallback is stopped.
 */
package com.ss.android.common.location;

import android.location.Address;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server the city the user chose (with the last location, when known).
 */
public final class LocationUploadTask implements Runnable {
    private final LocationCallback callback;
    private final String city;

    public LocationUploadTask(LocationCallback callback, String city) {
        this.callback = callback;
        this.city = city;
    }

    @Override
    public void run() {
        // A null or stopped callback ends the task before any network work.
        if (callback == null || callback.isStopped()) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null city is sent as an empty string, so the city parameter is always present.
        params.add(new NameValuePair("city", city != null ? city : ""));
        Address address = LocationHelper.getInstance(callback.context).getAddress();
        // Coordinates are sent only as a pair; an address that lacks either one is sent with the
        // city alone.
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            params.add(new NameValuePair("latitude", String.valueOf(address.getLatitude())));
            params.add(new NameValuePair("longitude", String.valueOf(address.getLongitude())));
        }
        // Failures are swallowed, so the task never throws to the thread or executor running it.
        try {
            NetworkUtils.executePost(-1, UrlBuilder.LOCATION_UPLOAD_PATH, params);
        } catch (Exception e) {
            // sent again with the next choice
        }
    }
}
