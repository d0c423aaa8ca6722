package com.bytedance.article.common.launchcrash;

import android.content.Context;

import com.bytedance.article.common.launchcrash.service.AppLaunchCrashService;

/** Starts catching the crashes that happen while the app launches. */
public final class LaunchCrashMonitor {
    private LaunchCrashMonitor() {
    }

    public static void init(Context context, AppLaunchCrashService service) {
        // A null service starts the catcher with a null preload task.
        CrashCatcher.start(context, service == null ? null : service.getPreloadTask());
    }
}
