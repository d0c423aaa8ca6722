package com.ss.android.crash.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

/**
 * Collects what a crash report says about the app and the device; tells the callback when the
 * header may be saved.
 */
public class Collector {
    /** Saves the report header once the device id is known. */
    public interface Callback {
        /**
         * Never called when the Collector was given no callback.
         */
        void saveHeader();
    }

    final Context context;
    private final Callback callback;

    public Collector(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The app and device fields of a report. */
    void fill(JSONObject json) {
        // A failed package lookup skips the package fields as a group; the device fields below are
        // still added.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("package", context.getPackageName());
            json.put("app_version", info.versionName);
            json.put("version_code", info.versionCode);
        } catch (Exception e) {
            // no package info
        }
        // A null json makes both blocks fail inside their catches, so fill adds nothing and does
        // not throw.
        try {
            json.put("os", "Android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("os_api", Build.VERSION.SDK_INT);
            json.put("device_model", Build.MODEL);
            json.put("device_brand", Build.BRAND);
        } catch (Exception e) {
            // put with a string key does not fail
        }
    }

    /**
     * Does nothing when no callback was given.
     */
    void onHeaderReady() {
        if (callback != null) {
            callback.saveHeader();
        }
    }
}
