/*
 * Reads A/B test values from the AbManager's SharedPreferences into fields and turns the two home
 * UI settings into one UI type. One shared instance is created on first request. Its constructor
 * registers a ConfigChangeObserver with the manager's observers, so each change notification
 * reruns loadConfig and refreshes the fields. getHomeUiType prefers the new-user value, then the
 * old-user value, and finally falls back to home_ui_lite.
 */
package com.ss.android.abtest;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.ObserverCollection;
import com.ss.android.common.AppInfo;

/**
 * 从 sp 中读取 ab 测试的信息
 */

public final class ABHelper {

    private AbManager settings;

    /**
     * Pref keys read by loadConfig; the array's length also sets the size of cachedValues.
     */
    public final String[] keys = {
            "clear_literary_type", // 0
            "tt_lite_homepage_ui_type_v2", // 1
            "tt_lite_homepage_ui_type_old_user_v2", //2
            "tt_lite_reduce_launch_time", // 3
    };

    public Object[] cachedValues;
    public String reduceLaunchTime;

    // 首页 UI 类型
    private String homepageUiType;
    private String oldUserUiType;

    /**
     * True only when clear_literary_type is exactly "clean"; a missing key reads as "" and gives
     * false.
     */
    public boolean literaryClean;

    private static ABHelper instance;

    public static ABHelper getInstance(AppInfo host) {
        // Later calls return the first instance and ignore the host they pass.
        if (instance == null) {
            synchronized (ABHelper.class) {
                if (instance == null) {
                    instance = new ABHelper(host);
                }
            }
        }
        return instance;
    }

    private ABHelper(AppInfo host) {
        this.settings = AbManager.getInstance(host);
        ConfigChangeObserver observer = new ConfigChangeObserver(this);
        ObserverCollection observerList = this.settings.dataSetObservers;
        synchronized (observerList.items) {
            observerList.items.add(observer);
        }

        // Initial read; later reads come through the registered observer.
        loadConfig();
    }

    final void loadConfig() {
        SharedPreferences sharedPreferences = this.settings.getPreferences();

        this.literaryClean = "clean".equals(
                sharedPreferences.getString("clear_literary_type", ""));

        this.homepageUiType = sharedPreferences.getString("tt_lite_homepage_ui_type_v2",
                "");

        this.oldUserUiType = sharedPreferences
                .getString("tt_lite_homepage_ui_type_old_user_v2", "");
        this.reduceLaunchTime = sharedPreferences
                .getString("tt_lite_reduce_launch_time", "");

        // Allocated on the first load only, so reloads keep the same array.
        if (cachedValues == null) {
            cachedValues = new String[keys.length];
        }

        LogUtil.debugWithTag("ABHelper", "tt_lite_homepage_ui_type_v2: " + this.homepageUiType);
        LogUtil.debugWithTag("ABHelper",
                "tt_lite_homepage_ui_type_old_user_v2: " + this.oldUserUiType);
    }

    /**
     * 根据新老用户的 ab 配置确定首页 UI 类型, 无法识别时使用 lite
     */
    public final String getHomeUiType() {
        String ui;
        // 只要新用户的版本化配置有类型就走新的 ui 类型
        if (!TextUtils.isEmpty(homepageUiType)) {
            // For example, "home_ui_default" becomes "home_ui_lite", while "home_ui_main" is
            // returned unchanged.
            if (homepageUiType.equals("home_ui_default")) {
                ui = "home_ui_lite";
            } else {
                ui = homepageUiType;
            }
        } else {
            // 无新用户类型再使用老用户
            if (!TextUtils.isEmpty(oldUserUiType)) {
                // Known values lose their old-user suffix, e.g. "home_ui_lite_dot_old_user" gives
                // "home_ui_lite_dot"; unknown values give "home_ui_lite".
                switch (oldUserUiType) {
                    case "home_ui_lite_tab_old_user":
                        ui = "home_ui_lite_tab";
                        break;
                    case "home_ui_lite_dot_old_user":
                        ui = "home_ui_lite_dot";
                        break;
                    case "home_ui_main_old_user":
                        ui = "home_ui_main";
                        break;
                    case "home_ui_lite_old_user":
                    case "home_ui_default_old_user":
                    default:
                        ui = "home_ui_lite";
                        break;
                }
            } else {
                // 如果两个都是空的, 那么下发新的 lite
                ui = "home_ui_lite";
            }
        }
        return ui;
    }

}
