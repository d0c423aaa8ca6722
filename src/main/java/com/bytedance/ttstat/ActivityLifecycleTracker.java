/*
 * Feeds LaunchState from the process's activity callbacks. On construction it compares the current
 * version code with the one saved in "startup_metrics" to flag a first launch of this version. A
 * count of started-but-not-stopped activities tracks visibility. When the count falls to 0, the
 * background time is stamped and any launch being measured is marked interrupted. When the count
 * rises from 0 after such a stamp, the start is marked hot.
 */
package com.bytedance.ttstat;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bytedance.article.common.launch.LaunchState;

/**
 * Follows the activities of the process for the launch metrics: tells a first launch of this
 * version from a later one, notes when the app goes to the background, and marks the next
 * start after that as a hot start.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String PREFS = "startup_metrics";
    private static final String KEY_VERSION = "last_version_code";

    private final StartupMetrics.VersionCodeProvider provider;
    private final Application application;
    private int startedCount;

    ActivityLifecycleTracker(StartupMetrics.VersionCodeProvider provider, Application application) {
        this.provider = provider;
        this.application = application;
        checkFirstLaunch();
    }

    private void checkFirstLaunch() {
        if (provider == null || application == null) {
            return;
        }
        int versionCode = provider.getVersionCode();
        SharedPreferences sp = application.getSharedPreferences(PREFS, 0);
        // -1 means nothing is saved. For example, saved 700 and current 710 flags a first launch
        // and saves 710, so the next process start at 710 is not one.
        int last = sp.getInt(KEY_VERSION, -1);
        LaunchState.setFirstLaunch(last != versionCode);
        if (last != versionCode) {
            sp.edit().putInt(KEY_VERSION, versionCode).apply();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0 && LaunchState.getBackgroundTime() > 0L) {
            LaunchState.setHotStart(true);
            LaunchState.setLaunchStarted(true);
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count at 0 for a stop whose start came before this tracker was registered.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            LaunchState.setBackgroundTime(System.currentTimeMillis());
            if (LaunchState.isLaunchMeasuring()) {
                LaunchState.setLaunchInterrupted(true);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
