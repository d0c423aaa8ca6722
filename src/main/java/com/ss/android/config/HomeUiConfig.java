/*
 * Lazily created singleton that reads the home page layout type from the app_setting preferences
 * on each call, so a changed setting is seen without a restart.
 */
package com.ss.android.config;

import android.content.Context;

import com.ss.android.common.AppInfo;

/**
 * Which home page layout the app shows ("home_ui_lite" unless the settings say otherwise).
 */
public final class HomeUiConfig {
    private static HomeUiConfig instance;
    private final Context context;

    private HomeUiConfig(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's AppInfo supplies the context; later arguments are ignored.
     */
    public static synchronized HomeUiConfig getInstance(AppInfo appInfo) {
        if (instance == null) {
            instance = new HomeUiConfig(appInfo.getContext());
        }
        return instance;
    }

    public String getHomeUiType() {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getString("home_ui_type", "home_ui_lite");
    }
}
