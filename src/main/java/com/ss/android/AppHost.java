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
}
