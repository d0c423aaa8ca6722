package com.ss.android.sdk.activity;

import android.os.Bundle;

import com.auth.weibo.WeiboAuthListener;

/** A finished Weibo single sign-on goes on as the authorization's result; a failure falls back to the web page. */
final class SinaAuthCallback implements WeiboAuthListener {
    private final AuthorizeActivity activity;

    SinaAuthCallback(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // The returned values are not read; success is reported as onAuthResult(true, 0).
        activity.onAuthResult(true, 0);
    }

    @Override
    public void onCancel() {
        // A cancel leaves as back does, without the web page.
        activity.onBackPressed();
    }

    @Override
    public void onError(String message) {
        // Any error falls back to the web authorization; the message is dropped.
        activity.startAuthActivity();
    }
}
