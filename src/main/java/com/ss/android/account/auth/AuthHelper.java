package com.ss.android.account.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.auth.callback.AuthCallback;
import com.tencent.tauth.Tencent;

/**
 * QQ sign-in and QQ / Qzone sharing through the QQ open SDK. Requests that the SDK refuses (no
 * QQ service, no valid session) answer false, and the callers fall back to their own paths.
 */
public class AuthHelper {
    /** Request code of the QQ sign-in and share activities. */
    public static final int REQUEST_CODE_QQ = 11101;
    public static final int REQUEST_CODE_QZONE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Empty until setAppId; no Tencent instance is made while the id is empty.
     */
    private static String appId = "";
    private static String shareSuffix = "";
    private static Tencent tencent;

    /** Told how a QQ sign-in or share ended. */
    public interface AuthListener {
        void onAuthSuccess();

        void onAuthError(int errorCode, String errorMessage);

        void onAuthCancel();
    }

    /** Passes a sign-in result on to the authorize screen. */
    public static final class AuthResultHandler {
        private final AccountAuthTarget target;

        public AuthResultHandler(AccountAuthTarget target) {
            this.target = target;
        }

        void onResult(boolean success, int value) {
            if (target != null) {
                target.onLoginStateChanged(success, value);
            }
        }
    }

    /** The screen that waits for a sign-in result. */
    public interface AccountAuthTarget {
        void onLoginStateChanged(boolean success, int value);
    }

    private AuthHelper() {
    }

    public static void setAppId(String id, String suffix) {
        appId = id != null ? id : "";
        shareSuffix = suffix != null ? suffix : "";
        // Drops the old instance so that the next use creates one with the new id.
        tencent = null;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getShareSuffix() {
        return shareSuffix;
    }

    private static Tencent getTencent(Context context) {
        if (tencent == null && !TextUtils.isEmpty(appId) && context != null) {
            // Made once, with the application context; later calls return the same instance
            // whatever context they pass.
            tencent = Tencent.createInstance(appId, context.getApplicationContext());
        }
        return tencent;
    }

    /**
     * Creates the instance early; does nothing without an app id or context.
     */
    public static void init(Context context) {
        getTencent(context);
    }

    private static boolean isQqInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Any package manager failure, not being installed included, reads as false.
            return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** QQ is there and the SDK can sign in through it. */
    public static boolean isAvailable(Context context) {
        Tencent t = getTencent(context);
        // Needs an Activity, since SSO support is checked against one; an application context
        // always gives false.
        return t != null && isQqInstalled(context) && context instanceof Activity
                && t.isSupportSSOLogin((Activity) context);
    }

    public static boolean isQqAvailable(Context context) {
        return isAvailable(context);
    }

    public static boolean isLoggedIn(Context context) {
        Tencent t = getTencent(context);
        return t != null && t.isSessionValid();
    }

    public static boolean isLoginEnabled(Context context) {
        return isAvailable(context);
    }

    public static boolean isBindEnabled(Context context) {
        return isAvailable(context);
    }

    /** Starts a QQ sign-in with the given scope; false when the SDK can't start one. */
    public static boolean startAuth(Activity activity, String scope, boolean useWeb) {
        Tencent t = getTencent(activity);
        // A null activity fails here even when an instance already exists.
        if (t == null || activity == null) {
            return false;
        }
        // The web flow skips the QQ installed and SSO checks, but still needs an instance.
        if (!useWeb && !isAvailable(activity)) {
            return false;
        }
        return t.login(activity, scope);
    }

    private static Bundle shareParams(String targetUrl, String title, String summary, String imageUrl,
                                      String localImagePath, String appName) {
        Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        // A local image path wins over an image url; with neither, no image is sent.
        if (!TextUtils.isEmpty(localImagePath)) {
            params.putString("imageLocalUrl", localImagePath);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", appName);
        return params;
    }

    public static boolean shareToQq(Activity activity, String targetUrl, String title, String summary,
                                    String imageUrl, String localImagePath, String appName) {
        Tencent t = getTencent(activity);
        // Sharing needs QQ installed, but not SSO support.
        return t != null && isQqInstalled(activity)
                && t.shareToQQ(activity, shareParams(targetUrl, title, summary, imageUrl, localImagePath, appName));
    }

    public static boolean shareToQQ(Activity activity, String targetUrl, String title, String summary,
                                    String imageUrl, String localImagePath, String appName) {
        return shareToQq(activity, targetUrl, title, summary, imageUrl, localImagePath, appName);
    }

    public static boolean shareToQzone(Activity activity, String targetUrl, String title, String summary,
                                       String imageUrl, String localImagePath, String appName) {
        Tencent t = getTencent(activity);
        return t != null && isQqInstalled(activity)
                && t.shareToQzone(activity, shareParams(targetUrl, title, summary, imageUrl, localImagePath, appName));
    }

    /**
     * A result for a QQ request: true when the request code was QQ's (the result is then told to
     * the listener), false for any other request.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, AuthListener listener) {
        // Only the two QQ codes are taken; other results are left to the caller.
        if (requestCode != REQUEST_CODE_QQ && requestCode != REQUEST_CODE_QZONE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                listener.onAuthCancel();
            } else if (resultCode == Activity.RESULT_OK && isLoggedIn(null)) {
                listener.onAuthSuccess();
            } else {
                // error_msg comes from the result intent; it is null when there is no intent.
                listener.onAuthError(resultCode, data != null ? data.getStringExtra("error_msg") : null);
            }
        }
        return true;
    }

    /** The Qzone form: only the Qzone request code is taken. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, AuthListener listener,
                                               boolean qzone) {
        // With qzone set, the QQ sign-in code is refused; without it, both codes are taken.
        if (qzone && requestCode != REQUEST_CODE_QZONE) {
            return false;
        }
        return handleActivityResult(requestCode, resultCode, data, listener);
    }

    /**
     * A result of a sign-in request this page started (QQ or Qzone): true when the request code
     * was one of them, so the page knows a sign-in came back (the account state itself comes
     * through AccountDataManager).
     */
    public static boolean handle(int requestCode, int resultCode, Intent data) {
        // No listener, so only the request code decides the answer.
        return handleActivityResult(requestCode, resultCode, data, (AuthListener) null);
    }

    public static boolean tryHandleActivityResult(int requestCode, int resultCode, Intent data, AuthCallback callback) {
        // Passes qzone as false, so both QQ codes are taken.
        return handleActivityResult(requestCode, resultCode, data, callback, false);
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, AuthCallback callback,
                                               boolean qzone) {
        if (requestCode != REQUEST_CODE_QQ && requestCode != REQUEST_CODE_QZONE) {
            return false;
        }
        if (qzone && requestCode != REQUEST_CODE_QZONE) {
            return false;
        }
        if (callback != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onLoginCancel();
            } else if (resultCode == Activity.RESULT_OK && isLoggedIn(null)) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(resultCode, data != null ? data.getStringExtra("error_msg") : null);
            }
        }
        return true;
    }

    /** The authorize screen's sign-in result: the account is refreshed when QQ answered OK. */
    public static void handleActivityResult(int resultCode, Intent data, AuthResultHandler handler) {
        if (handler != null) {
            // The request code is not checked here; the caller must know that the result is QQ's.
            handler.onResult(resultCode == Activity.RESULT_OK && isLoggedIn(null), 0);
        }
    }
}
