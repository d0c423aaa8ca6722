/*
 * Builds one process-wide MetaInfoReader on first use, so the manifest meta-data is read only
 * once.
 */
package com.ss.android.common.util;

import android.content.Context;

/**
 * The manifest meta-data, read once.
 */
public final class ManifestData extends MetaInfoReader {
    private static ManifestData instance;

    private ManifestData(Context context) {
        super(context);
    }

    public static synchronized ManifestData getInstance(Context context) {
        if (instance == null) {
            // The application context is kept where there is one, so the singleton does not hold
            // an Activity; contexts passed to later calls are ignored.
            instance = new ManifestData(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
