/*
 * Sends the mobile-login requests (send a code, then quick login) as POSTs on background threads.
 * ApiThread holds the whole request flow. Each subclass supplies only its url, its params, and how
 * a successful "data" object becomes a result. run() appends the common params, posts, and parses
 * the JSON. It sends exactly one message to the handler, so the handler is the only way results
 * come back. Callers build a thread and start() it.
 */
package com.ss.android.account.activity.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The mobile login api of the account server. Each request runs on its own thread and answers
 * its handler with what 10 and the result, or what 11 and an AccountError.
 */
public class AccountApi {
    /**
     * Both urls are built once, when the class loads, from the account base url.
     */
    public static final String SEND_CODE_URL = AccountDataManager.buildAccountUrl("/user/mobile/send_code/v2/");
    public static final String QUICK_LOGIN_URL = AccountDataManager.buildAccountUrl("/user/mobile/quick_login/");

    /**
     * Keeps the application context, not the caller's, and only weakly.
     */
    public final WeakReference<Context> contextRef;

    public AccountApi(Context context) {
        this.contextRef = new WeakReference<>(context != null ? context.getApplicationContext() : null);
    }

    /**
     * A subclass in this package, so handlers receive this type; the code is the only value the
     * constructor sets.
     */
    public static class AccountError extends com.ss.android.account.activity.common.model.AccountError {
        public AccountError(int code) {
            super(code);
        }
    }

    /** A request that answers with nothing but success. */
    public static class EmptyResult {
    }

    /** A login that answers with the account's user. */
    public static class VerifyResult {
        public final LoginResponse.LoginData data;

        public VerifyResult(LoginResponse.LoginData data) {
            this.data = data;
        }
    }

    /** A request that answers with the user's profile. */
    public static class ProfileResult {
        public final JSONObject profile;

        public ProfileResult(JSONObject profile) {
            this.profile = profile;
        }
    }

    /** Posts the params and hands the "data" of a successful answer to onSuccess; failures become an AccountError. */
    abstract static class ApiThread extends Thread {
        final Context context;
        final Handler handler;

        ApiThread(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        abstract String url();

        abstract List<NameValuePair> params();

        abstract Object onSuccess(JSONObject data);

        @Override
        public void run() {
            // Starts at code 18, which is what gets sent when the response is empty, or fails
            // without a "data" object to read a code from.
            AccountError error = new AccountError(18);
            try {
                StringBuilder url = new StringBuilder(url());
                AppLog.appendCommonParams(url);
                String response = NetworkUtils.executePost(8192, url.toString(), params());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // Success is decided by the top-level "message" alone, so data may be null
                    // here; LoginThread then gets an empty LoginData from parse(null).
                    if ("success".equals(json.optString("message"))) {
                        // Returning here skips the error message below, so a success yields
                        // exactly one message.
                        handler.sendMessage(Message.obtain(handler, 10, onSuccess(data)));
                        return;
                    }
                    if (data != null) {
                        // The fallback keeps 18 when the server sent no "error_code".
                        error.code = data.optInt("error_code", error.code);
                        error.message = data.optString("message", null);
                        error.description = data.optString("description", null);
                        error.captchaToken = data.optString("captcha", null);
                    }
                }
            } catch (Throwable t) {
                // This also catches failures thrown by onSuccess, so a bad success body still ends
                // as an error message with a code from the delegate.
                error.code = AccountConfigDelegate.getInstance().handleError(context, t);
            }
            // Every path that did not return on success ends here.
            handler.sendMessage(Message.obtain(handler, 11, error));
        }
    }

    /** Asks the server to send a login code to the mobile (type 24 sms, 25 voice), with the captcha answer when one was asked. */
    public static class SendCodeThread extends ApiThread {
        private final String mobile;
        private final String captcha;
        private final int type;

        public SendCodeThread(Context context, Handler handler, String mobile, String captcha, int type) {
            super(context, handler);
            this.mobile = mobile;
            this.captcha = captcha;
            this.type = type;
        }

        @Override
        String url() {
            return SEND_CODE_URL;
        }

        @Override
        List<NameValuePair> params() {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("mobile", mobile));
            params.add(new NameValuePair("type", String.valueOf(type)));
            // The captcha is added only when non-empty, so a first attempt posts just mobile and
            // type.
            if (!TextUtils.isEmpty(captcha)) {
                params.add(new NameValuePair("captcha", captcha));
            }
            return params;
        }

        @Override
        Object onSuccess(JSONObject data) {
            // The answer's data is not read; success alone is the result.
            return new EmptyResult();
        }
    }

    /** Logs in with the mobile and the code sent to it. */
    public static class LoginThread extends ApiThread {
        private final String mobile;
        private final String code;

        public LoginThread(Context context, Handler handler, String mobile, String code) {
            super(context, handler);
            this.mobile = mobile;
            this.code = code;
        }

        @Override
        String url() {
            return QUICK_LOGIN_URL;
        }

        @Override
        List<NameValuePair> params() {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("mobile", mobile));
            params.add(new NameValuePair("code", code));
            return params;
        }

        @Override
        Object onSuccess(JSONObject data) {
            // For a "data" of {"user_id":5,"name":"a"}, this gives userId 5 and screenName "a".
            return new VerifyResult(LoginResponse.LoginData.parse(data));
        }
    }
}
