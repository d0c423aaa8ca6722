/*
 * Records the list view's vertical extent, in window coordinates, into the fragment's
 * screenBounds. DetailScrollListener compares related-row positions against these values.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.ViewTreeObserver;

final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private VideoDetailFragment fragment;

    LayoutMeasureListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.mViews == null || fragment.mViews.listView == null) {
            return;
        }

        if (fragment.screenBounds == null) {
            fragment.screenBounds = new int[2];
        }

        final int[] location = new int[2];
        fragment.mViews.listView.getLocationInWindow(location);

        fragment.screenBounds[0] = location[1];
        fragment.screenBounds[1] = location[1] + fragment.mViews.listView.getHeight();
        // A zero height gives equal bounds, so the listener stays registered and tries again on
        // the next layout pass. For a list at y=120 with height 800, it stores [120, 920] and then
        // unregisters.
        if (fragment.screenBounds[0] < fragment.screenBounds[1]) {
            // 坐标有效后移除监听
            fragment.mViews.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
