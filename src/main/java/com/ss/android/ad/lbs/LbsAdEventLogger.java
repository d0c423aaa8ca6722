package com.ss.android.ad.lbs;

import android.content.Context;

import com.ss.android.ad.action.AdItem;

/** Show events of the location-based ads of the feed, logged like every other ad show. */
public final class LbsAdEventLogger {
    private LbsAdEventLogger() {
    }

    /**
     * Handed on unchanged to the common ad show log.
     */
    public static void logAdShow(Context context, String label, AdItem ad, int orientation) {
        AdItem.sendShowLog(context, label, ad, orientation);
    }
}
