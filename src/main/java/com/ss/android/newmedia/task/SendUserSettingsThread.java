/*
 * Posts the settings text once, on its own thread, and reports the outcome with a single empty
 * message to the handler.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user's changed settings (a json object) to the settings server; answers the handler
 * with 10005 on success and 10006 on failure.
 */
public class SendUserSettingsThread extends Thread {
    public static final String USER_SETTINGS_URL = "https://isub.netsdk.example/service/settings/v2/user/";

    private final Context context;
    private final Handler handler;
    private final String settings;

    public SendUserSettingsThread(Context context, Handler handler, String settings) {
        super("SendUserSettingsThread");
        this.context = context;
        this.handler = handler;
        this.settings = settings;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            StringBuilder url = new StringBuilder(USER_SETTINGS_URL);
            AppLog.appendCommonParams(url);
            List<NameValuePair> params = new ArrayList<>();
            // The settings text is sent as is, as the one form field "settings".
            params.add(new NameValuePair("settings", settings));
            String response = NetworkUtils.executePost(8192, url.toString(), params);
            if (!TextUtils.isEmpty(response)) {
                // Success needs a non-empty reply whose json message is exactly "success". An
                // empty reply, another message or unparsable text all count as failure.
                success = "success".equals(new JSONObject(response).optString("message"));
            }
        } catch (Throwable ignored) {
        }
        // Every path reaches this line, because all Throwables are caught above. So the handler
        // hears back exactly once per run, and the thread never ends silently.
        handler.sendEmptyMessage(success ? 10005 : 10006);
    }
}
