package com.ss.android.sdk.qzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.auth.AuthHelper;

/**
 * QQ authorization for the sdk pages through the app's QQ helper: authorize answers false when QQ
 * sign-in can't start, and the caller falls back to the web page.
 */
public final class QzoneAuth {
    private QzoneAuth() {
    }

    public static boolean authorize(Activity activity, int requestCode, String scope, boolean useWeb) {
        // scope and useWeb are passed to the helper as given.
        return AuthHelper.startAuth(activity, scope, useWeb);
    }

    public static void handleActivityResult(int resultCode, Intent data, QzoneAuthListener listener) {
        if (listener == null) {
            return;
        }
        // Cancel is checked first, whatever the helper's login state.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && AuthHelper.isLoggedIn(null)) {
            // The listener always gets a bundle, empty when the result has no extras.
            listener.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
        } else {
            listener.onError(resultCode, data != null ? data.getStringExtra("error_msg") : null);
        }
    }
}
