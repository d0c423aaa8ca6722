/*
 * Passes each WebView load-progress value to AuthActivity.updateProgress and schedules the
 * activity's bar-hiding runnable once loading completes.
 */
package com.ss.android.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the auth page's load progress. */
final class AuthWebChromeClient extends WebChromeClient {
    private final AuthActivity activity;

    AuthWebChromeClient(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.updateProgress(newProgress);
        // The 500 ms delay keeps the full bar visible briefly. AuthWebViewClient posts the same
        // runnable when the page finishes.
        if (newProgress >= 100) {
            activity.handler.postDelayed(activity.hideBarRunnable, 500L);
        }
    }
}
