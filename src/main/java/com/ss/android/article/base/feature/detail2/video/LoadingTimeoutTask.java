/*
 * Shows and animates the extended-link page's loading view if it is not already visible.
 * PageLoadClient posts it with a delay, so loads that finish before the delay never show the
 * indicator.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

final class LoadingTimeoutTask implements Runnable {

    private VideoExtendLinkActivity activity;

    LoadingTimeoutTask(VideoExtendLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.loadingView.getVisibility() != View.VISIBLE) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.startAnimation();
        }
    }
}
