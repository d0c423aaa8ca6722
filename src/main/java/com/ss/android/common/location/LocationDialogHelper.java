/*
 * Decides whether the local-city dialog may show again, from an interval in seconds and the last
 * show time, both kept in the "ss_location" prefs.
 */
package com.ss.android.common.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the "change to local city" dialog may show again (seconds between two).
 */
public final class LocationDialogHelper {
    public final SharedPreferences prefs;
    public int showInterval;
    public int defaultInterval;

    public LocationDialogHelper(Context context) {
        prefs = context.getSharedPreferences("ss_location", Context.MODE_PRIVATE);
        showInterval = prefs.getInt("dialog_show_interval", 0);
        defaultInterval = showInterval;
    }

    public boolean canShow() {
        long last = prefs.getLong("dialog_show_time", 0);
        // Seconds become milliseconds in long arithmetic; an interval of 0 always allows the
        // dialog.
        return System.currentTimeMillis() - last >= showInterval * 1000L;
    }
}
