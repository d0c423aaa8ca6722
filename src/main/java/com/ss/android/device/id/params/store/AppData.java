/*
 * IdStore kept in the "device_id_store" preferences; a string array is stored as one value joined
 * by newlines and split again on read.
 */
package com.ss.android.device.id.params.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.device.id.store.IdStore;

/**
 * Keeps the device ids in the app's prefs.
 */
public class AppData extends IdStore {
    private final SharedPreferences prefs;

    public AppData(Context context) {
        prefs = context.getSharedPreferences("device_id_store", Context.MODE_PRIVATE);
    }

    @Override
    protected String getValue(String key) {
        return prefs.getString(key, null);
    }

    @Override
    protected String[] getStringArray(String key) {
        String value = prefs.getString(key, null);
        // An empty or missing value reads as null rather than an empty array; an element
        // containing a newline would come back as two.
        return TextUtils.isEmpty(value) ? null : value.split("\n");
    }

    @Override
    protected void putValue(String key, String value) {
        // apply writes to disk in the background; the in-memory prefs see the value at once.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    protected void putValues(String key, String[] values) {
        if (values != null) {
            putValue(key, TextUtils.join("\n", values));
        }
    }
}
