/*
 * Hides the extended-link page's loading indicator once progress reaches 95, cancelling the
 * delayed show so it cannot appear afterward. As a result, the indicator may be hidden before the
 * page reports that it has finished.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 处理加载进度
 */
final class ProgressChromeClient extends WebChromeClient {

    private VideoExtendLinkActivity activity;

    ProgressChromeClient(VideoExtendLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Progress runs from 0 to 100, and 95 or more counts as loaded enough.
        if (progress >= 95) {
            activity.handler.removeCallbacks(activity.showLoadingTask);
            if (activity.loadingView.getVisibility() != View.GONE) {
                activity.loadingView.stopAnimation();
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

}
