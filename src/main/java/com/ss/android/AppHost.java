package com.ss.android;

import android.content.SharedPreferences;

import com.ss.android.database.DBHelper;
import com.ss.android.model.Article;

import org.json.JSONObject;

public interface AppHost {
    String getChannel();

    /**
     * The returned type is DBHelper, despite the method name.
     */
    DBHelper getAbTestConfig();

    SharedPreferences getPreferences();

    void setUserInfo(Article article);

    void putInt2(String key, int value);

    JSONObject getExtraJson();

    void refresh();

    /** The app id the server knows the app by (the one the app log was set up with). */
    default int getAppId() {
        return com.ss.android.common.applog.AppLogInfo.getAppId();
    }
}
