/*
 * Builds one json text from the package lists of every running process the activity manager
 * returns.
 */
package com.ss.android.newmedia.share;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONArray;

import java.util.List;

/**
 * The apps the device reports as running, as a json array of package names for the feed request;
 * null when it reports none.
 */
public final class RecentAppsHelper {
    private RecentAppsHelper() {
    }

    public static String getRecentApps(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // With no activity manager, the result is treated like an empty process list.
            List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
            if (processes == null || processes.isEmpty()) {
                return null;
            }
            JSONArray apps = new JSONArray();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // One process can list several packages. A package found in two processes is put
                // in twice; nothing removes repeats.
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        apps.put(pkg);
                    }
                }
            }
            // Processes that list no packages leave the array empty, which gives null, not "[]".
            return apps.length() > 0 ? apps.toString() : null;
        } catch (Exception e) {
            // Any failure while querying gives null, like an empty list.
            return null;
        }
    }
}
