/*
 * Runs one settings request on its own thread and always ends by posting one message to the
 * handler. run builds the query, fetches it, and turns a successful reply's data object into a
 * SettingsResult. Any failure along the way leaves the result null.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Fetches the app's settings from the settings server and hands them to the handler as message
 * 10008 with a SettingsResult ("app" settings, "default" user settings when asked for, else the
 * user's own "user" settings).
 */
public class SettingsFetchThread extends Thread {
    public static final String SETTINGS_URL = "https://isub.netsdk.example/service/settings/v2/";

    private final Context context;
    private final Handler handler;
    private final boolean requestDefault;

    /** The settings of one fetch. */
    public static final class SettingsResult {
        public JSONObject appSettings;
        public JSONObject userSettings;
        /** The user settings are the server's defaults. */
        public boolean isDefault;
    }

    public SettingsFetchThread(Context context, Handler handler, boolean requestDefault) {
        super("SettingsFetchThread");
        this.context = context;
        this.handler = handler;
        this.requestDefault = requestDefault;
    }

    @Override
    public void run() {
        SettingsResult result = null;
        try {
            StringBuilder url = new StringBuilder(SETTINGS_URL);
            // app=1 opens the query string, so the optional default flag can follow it with '&'.
            url.append("?app=1");
            if (requestDefault) {
                url.append("&default=1");
            }
            AppLog.appendCommonParams(url);
            String response = NetworkUtils.executeGet(-1, url.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // Only a reply whose message is exactly "success" and that has a data object
                // yields a result. Anything else, including unparsable text, leaves the result
                // null.
                if ("success".equals(json.optString("message"))) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        result = new SettingsResult();
                        result.appSettings = data.optJSONObject("app");
                        // A "default" object wins over "user": with both present, userSettings is
                        // the default one and isDefault is true. With only "user", isDefault stays
                        // false, and with neither, userSettings is null.
                        JSONObject defaults = data.optJSONObject("default");
                        if (defaults != null) {
                            result.userSettings = defaults;
                            result.isDefault = true;
                        } else {
                            result.userSettings = data.optJSONObject("user");
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // The result travels as the message's obj and is null on failure, so the handler must
        // check it before use.
        Message message = handler.obtainMessage(10008, result);
        handler.sendMessage(message);
    }
}
