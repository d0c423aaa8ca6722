package com.ss.android.sdk.activity;

import android.os.Bundle;

import com.ss.android.sdk.qzone.QzoneAuthListener;

/** A finished QQ authorization goes on as the web authorization's result; a failure falls back to the web page. */
final class QzoneAuthCallback implements QzoneAuthListener {
    private final AuthorizeActivity activity;

    QzoneAuthCallback(AuthorizeActivity activity) {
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
    public void onError(int code, String message) {
        // Any error falls back to the web authorization; code and message are dropped.
        activity.startAuthActivity();
    }
}
