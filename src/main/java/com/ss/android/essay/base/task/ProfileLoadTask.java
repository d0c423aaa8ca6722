/*
 * Fetches a user's profile on its own thread and reports to the handler with a single message.
 * Success sends what 10 with the parsed UserProfile. Any failure sends what 11 with an error code
 * in arg1, taken from the server's data, from AccountConfigDelegate for thrown errors, or the
 * default 18 otherwise.
 */
package com.ss.android.essay.base.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.model.UserProfile;

import org.json.JSONObject;

/**
 * Loads a user's profile; the handler gets what 10 with the UserProfile, or what 11 with the
 * error code in arg1 (105: the session has expired).
 */
public class ProfileLoadTask extends Thread {
    public static final String PROFILE_URL = "https://isub.netsdk.example/2/essay/zone/user/profile/";

    private final Context context;
    private final long userId;
    private final Handler handler;

    public ProfileLoadTask(Context context, long userId, Handler handler) {
        super("ProfileLoadTask");
        // Keeps only the application context; a null context stays null and is passed as is to the
        // error handler.
        this.context = context != null ? context.getApplicationContext() : null;
        this.userId = userId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Sent unchanged when the response is empty or a failed answer carries no data object.
        int error = 18;
        try {
            StringBuilder url = new StringBuilder(PROFILE_URL);
            url.append("?user_id=").append(userId);
            AppLog.appendCommonParams(url);
            String response = NetworkUtils.executeGet(-1, url.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                if ("success".equals(json.optString("message")) && data != null) {
                    handler.sendMessage(handler.obtainMessage(10, UserProfile.fromJson(data)));
                    return;
                }
                if (data != null) {
                    // A name of "session_expired" wins over any error_code. For example, data
                    // {"name":"session_expired","error_code":3} gives 105, while data
                    // {"error_code":3} gives 3, and a missing error_code keeps 18.
                    error = "session_expired".equals(data.optString("name")) ? 105 : data.optInt("error_code", error);
                }
            }
        } catch (Throwable t) {
            // Any throwable, such as a network or parse error, is turned into a code by
            // AccountConfigDelegate.
            error = AccountConfigDelegate.getInstance().handleError(context, t);
        }
        Message message = handler.obtainMessage(11);
        message.arg1 = error;
        handler.sendMessage(message);
    }
}
