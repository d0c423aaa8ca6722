/*
 * Keeps the device's most recent location and its address in a process-wide singleton, restores
 * them from the "ss_location" prefs when it is built, and writes each fresh result back.
 * requestLocation checks coarse-location permission. It then asks a Provider, on a new thread, for
 * the newest last-known fix and tries to geocode it. The result goes to update, which replaces the
 * fields and the prefs together under the instance lock. The synchronized getters let other
 * threads read what the background thread wrote, and setProvider can replace the default system
 * reader.
 */
package com.ss.android.common.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.ss.android.common.app.permission.PermissionManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's last location and its address (city), refreshed on request from the system's last
 * known location and kept in prefs for the API params (city, latitude, longitude).
 */
public final class LocationHelper {
    private static final String PREFS = "ss_location";
    private static LocationHelper instance;
    /**
     * Optional replacement reader, read by each background request; while it is null, every
     * request makes a new system-backed Provider.
     */
    private static Provider provider;

    private final Context context;
    private Address address;
    private long locationTime;

    /** Reads the system's last known location. */
    public static class Provider {
        private final Context context;

        public Provider(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Scans every enabled provider and keeps the fix with the latest timestamp; for example,
         * gps at 1000 ms and network at 2000 ms yields the network fix. Returns null when there is
         * no location service or no fix, or when permission is refused.
         */
        public Location getLastLocation() {
            android.location.LocationManager lm = (android.location.LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            try {
                for (String name : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(name);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }
    }

    /**
     * Reading the saved values here lets getAddress answer before the first background request
     * finishes.
     */
    private LocationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public static void setProvider(Provider p) {
        provider = p;
    }

    /** Refreshes the location in the background when the app may read it. */
    public static void start(Context context) {
        getInstance(context).requestLocation();
    }

    public synchronized Address getAddress() {
        return address;
    }

    public synchronized long getLocationTime() {
        return locationTime;
    }

    public void requestLocation() {
        // Without coarse-location permission nothing runs, and the saved values stay as they are.
        if (!PermissionManager.getInstance().hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Provider p = provider != null ? provider : new Provider(context);
                Location location = p.getLastLocation();
                if (location == null) {
                    return;
                }
                // Starts from an address holding only coordinates, so a failed or empty geocode
                // still yields latitude and longitude; a geocoder match replaces it entirely, city
                // included.
                Address a = new Address(Locale.getDefault());
                a.setLatitude(location.getLatitude());
                a.setLongitude(location.getLongitude());
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        a = list.get(0);
                    }
                } catch (Exception e) {
                    // no geocoder: latitude and longitude only
                }
                // Each request runs on its own thread, so when requests overlap, the one that
                // finishes last wins.
                update(a, location.getTime());
            }
        }, "location").start();
    }

    /**
     * Sets the fields and the prefs in one locked step; a missing locality is stored as an empty
     * string, which load reads back as no city.
     */
    synchronized void update(Address a, long time) {
        address = a;
        locationTime = time;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(a.getLatitude()))
                .putString("longitude", String.valueOf(a.getLongitude()))
                .putString("city", a.getLocality() != null ? a.getLocality() : "")
                .putLong("time", time)
                .apply();
    }

    private void load() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String lat = sp.getString("latitude", null);
        String lon = sp.getString("longitude", null);
        // Both coordinates must be present to restore anything; otherwise address stays null and
        // locationTime stays 0.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return;
        }
        try {
            Address a = new Address(Locale.getDefault());
            a.setLatitude(Double.parseDouble(lat));
            a.setLongitude(Double.parseDouble(lon));
            String city = sp.getString("city", "");
            if (!TextUtils.isEmpty(city)) {
                a.setLocality(city);
            }
            address = a;
            locationTime = sp.getLong("time", 0);
        } catch (NumberFormatException e) {
            // An unparsable coordinate leaves no address rather than a half-filled one.
            address = null;
        }
    }
}
