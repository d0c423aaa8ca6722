package com.ss.android.article.base.feature.main;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits until the anchor has a size, then aligns the video container to it once.
 */
final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ArticleMainActivity activity;
    private final View anchor;

    VideoLayoutListener(ArticleMainActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the anchor has a size are skipped, and the listener stays for the
        // next one.
        if (anchor.getWidth() == 0 || anchor.getHeight() == 0) {
            return;
        }
        // Removed before aligning, so the layout pass the alignment causes does not align again.
        anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.alignVideoContainer(anchor);
    }
}
