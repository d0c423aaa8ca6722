/*
 * Loads the application's manifest meta-data bundle once per instance and answers string and int
 * lookups, with a fallback from the caller.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the meta-data of the application element of the manifest.
 */
public class MetaInfoReader {
    private final Bundle metaData;

    protected MetaInfoReader(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (Exception e) {
            data = null;
        }
        // An empty bundle replaces a missing or unreadable one, so lookups need no null check and
        // simply return their fallback.
        this.metaData = data != null ? data : new Bundle();
    }

    public static MetaInfoReader get(Context context) {
        return new MetaInfoReader(context);
    }

    public String getString(String key, String fallback) {
        // Any stored type is turned into text, so an integer entry such as 42 yields "42" rather
        // than the fallback.
        Object value = metaData.get(key);
        return value != null ? value.toString() : fallback;
    }

    public int getInt(String key, int fallback) {
        // A value that is not an integer, such as a string entry, also gives the fallback.
        return metaData.getInt(key, fallback);
    }
}
