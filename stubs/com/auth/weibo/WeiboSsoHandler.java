// Stands in for the Weibo SSO SDK's sign-in handler (com.auth.weibo, not served): a sign-in
// stand-in. The Weibo app is never taken as installed, so SSO is unavailable and an authorise
// request is refused; the caller then falls back to its web authorisation page.
package com.auth.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class WeiboSsoHandler {

    private static WeiboSsoHandler instance;

    private WeiboSsoHandler() {
    }

    public static synchronized WeiboSsoHandler getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboSsoHandler();
        }
        return instance;
    }

    /** Whether the Weibo app can sign the user in: it cannot here. */
    public boolean isSsoAvailable(Context context) {
        return false;
    }

    /** Starts the Weibo app's sign-in; refused here (false), so no result comes back. */
    public boolean authorize(Activity activity, int requestCode, String scope) {
        return false;
    }

    /** A result that reaches here is answered as cancelled or as an unavailable sign-in. */
    public void handleActivityResult(int resultCode, Intent data, WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError("weibo sign-in is not available");
        }
    }
}
