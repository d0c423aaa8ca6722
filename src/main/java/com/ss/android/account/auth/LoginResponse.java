/*
 * Runs as a thread that makes one GET to either the user-info url or the sso callback url. The
 * three public constructors each build that url: no query, a platform plus code, or a platform
 * plus token fields. All of them feed the private constructor. run() appends the common params and
 * fetches. On success it posts the parsed LoginData, and otherwise it posts an error code,
 * optionally with a tip bundle. Both messages carry the version in arg2. LoginData.parse maps the
 * answer's fields, and turns its "connects" list into bound Platform entries keyed by platform
 * name.
 */
package com.ss.android.account.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the account server for the user of the session: the user info, a sign-in with a platform's
 * code, or the bind of a platform's token. The answer goes to the handler as message 1001 with the
 * LoginData (arg1: the platform flag), or 1002 with the error code in arg1 (105 session expired,
 * 111 signed in elsewhere, with "bundle_error_tip").
 */
public class LoginResponse extends Thread {
    private final Context context;
    private final Handler handler;
    /**
     * Echoed back in arg2 of both the success and the error message, so the handler can match an
     * answer to its request.
     */
    private final int version;
    private final int flag;
    private final String url;

    /** The account's user as the server returns it ("data" of the user info or sign-in answer). */
    public static class LoginData {
        public long userId;
        /**
         * Strings default to "" so that a LoginData parsed from null data still has no null
         * strings.
         */
        public String userName = "";
        public String screenName = "";
        public int gender;
        public String userDescription = "";
        public String avatarUrl = "";
        public boolean userVerified;
        public String pgcAvatarUrl = "";
        public String pgcName = "";
        public long pgcMediaId;
        public boolean isRecommendAllowed;
        public String recommendHintMessage = "";
        public String sessionKey = "";
        /** A new account that should fill in its profile. */
        public boolean profileRequired;
        /**
         * Keyed by the platform name; a later connect with the same name replaces an earlier one.
         */
        public final Map<String, Platform> platforms = new HashMap<>();

        public static LoginData parse(JSONObject data) {
            LoginData loginData = new LoginData();
            // Null data gives all defaults: userId 0, empty strings, false flags and an empty
            // platform map.
            if (data == null) {
                return loginData;
            }
            loginData.userId = data.optLong("user_id");
            loginData.userName = data.optString("name");
            // screen_name falls back to the name just read when it is missing.
            loginData.screenName = data.optString("screen_name", loginData.userName);
            loginData.gender = data.optInt("gender");
            loginData.userDescription = data.optString("description");
            loginData.avatarUrl = data.optString("avatar_url");
            loginData.userVerified = data.optBoolean("user_verified");
            loginData.pgcAvatarUrl = data.optString("media_avatar_url");
            loginData.pgcName = data.optString("media_name");
            loginData.pgcMediaId = data.optLong("media_id");
            // Any positive value means allowed; 0, a negative value or a missing key means not
            // allowed.
            loginData.isRecommendAllowed = data.optInt("is_recommend_allowed") > 0;
            loginData.recommendHintMessage = data.optString("recommend_hint_message");
            loginData.sessionKey = data.optString("session_key");
            // Example: new_user true with avatar_url "" gives true; new_user true with any avatar
            // gives false.
            loginData.profileRequired = data.optBoolean("new_user") && TextUtils.isEmpty(loginData.avatarUrl);
            JSONArray connects = data.optJSONArray("connects");
            if (connects != null) {
                for (int i = 0; i < connects.length(); i++) {
                    JSONObject connect = connects.optJSONObject(i);
                    // Entries that are not objects, or that have no platform name, are skipped
                    // rather than failing the parse.
                    if (connect == null) {
                        continue;
                    }
                    String name = connect.optString("platform");
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    Platform platform = new Platform(name, 0);
                    // Every entry listed under "connects" is taken as bound.
                    platform.isBound = true;
                    platform.bindTime = connect.optLong("bind_time");
                    platform.expireTime = connect.optLong("expired_time");
                    platform.accessToken = connect.optString("access_token");
                    platform.refreshToken = connect.optString("refresh_token");
                    platform.userInfo = connect.optString("platform_screen_name");
                    loginData.platforms.put(name, platform);
                }
            }
            return loginData;
        }
    }

    /** The session's user info. */
    public LoginResponse(Context context, Handler handler, int version, int flag) {
        // Plain user-info request with no query of its own; the common params are added in run().
        this(context, handler, version, flag, AccountDataManager.userInfoUrl);
    }

    /** A sign-in with the code a platform (WeChat) gave back. */
    public LoginResponse(Context context, Handler handler, int version, String platform, String code, int flag) {
        // Uri.encode escapes each value, so a code containing "&" or a space cannot break the
        // query.
        this(context, handler, version, flag, AccountDataManager.ssoCallbackUrl
                + "?platform=" + Uri.encode(platform) + "&code=" + Uri.encode(code));
    }

    /** The bind of a platform's token to the account. */
    public LoginResponse(Context context, Handler handler, int version, String platform, String accessToken,
                         String expiresIn, String uid, int flag) {
        this(context, handler, version, flag, AccountDataManager.ssoCallbackUrl
                + "?platform=" + Uri.encode(platform) + "&access_token=" + Uri.encode(accessToken)
                + "&expires_in=" + Uri.encode(expiresIn) + "&uid=" + Uri.encode(uid));
    }

    private LoginResponse(Context context, Handler handler, int version, int flag, String url) {
        // Keeps the application context so the running thread does not hold on to an activity.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.version = version;
        this.flag = flag;
        this.url = url;
    }

    @Override
    public void run() {
        // Code 18 is reported for an empty response, or a failure that has no "data".
        int errorCode = 18;
        String errorTip = null;
        try {
            StringBuilder request = new StringBuilder(url);
            AppLog.appendCommonParams(request);
            String response = NetworkUtils.executeGet(-1, request.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Unlike AccountApi, success here also needs a "data" object. A "success" answer
                // without one falls through and reports 18, because the data block below is
                // skipped too.
                if ("success".equals(json.optString("message")) && data != null) {
                    Message message = handler.obtainMessage(1001, LoginData.parse(data));
                    message.arg1 = flag;
                    message.arg2 = version;
                    handler.sendMessage(message);
                    return;
                }
                if (data != null) {
                    String name = data.optString("name");
                    // A "name" of "session_expired" always maps to 105, whatever error_code says;
                    // otherwise error_code is used, or 18 if it is missing.
                    errorCode = "session_expired".equals(name) ? 105 : data.optInt("error_code", errorCode);
                    // optString gives "" for a missing description, which the isEmpty check below
                    // treats as no tip.
                    errorTip = data.optString("description");
                }
            }
        } catch (Throwable t) {
            // Network and JSON failures get their code from the delegate instead of the server.
            errorCode = AccountConfigDelegate.getInstance().handleError(context, t);
        }
        Message message = handler.obtainMessage(1002);
        message.arg1 = errorCode;
        message.arg2 = version;
        // The bundle is attached only when there is a tip, so handlers must expect getData()
        // without "bundle_error_tip".
        if (!TextUtils.isEmpty(errorTip)) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("bundle_error_tip", errorTip);
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }
}
