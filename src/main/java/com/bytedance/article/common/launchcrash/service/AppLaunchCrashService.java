package com.bytedance.article.common.launchcrash.service;

import com.bytedance.article.common.launchcrash.AppData;

/** The app's launch crash service: gives the task the launch crash reporter reports with. */
public final class AppLaunchCrashService {
    /**
     * One task per service, built with it; every call returns that same object.
     */
    private final AppData.PreloadTask preloadTask = new AppData.PreloadTask();

    public AppData.PreloadTask getPreloadTask() {
        return preloadTask;
    }
}
