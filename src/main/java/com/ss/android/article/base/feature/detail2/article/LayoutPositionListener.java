/*
 * On each global layout, stores the scroll view's vertical span, in window coordinates, into the
 * fragment's visibleRange. The listener unregisters itself once that span is non-empty.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.ViewTreeObserver;

final class LayoutPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private NewArticleDetailFragment fragment;

    LayoutPositionListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.fragment.viewState != null && this.fragment.viewState.listView != null) {
            // The array is created once and then updated in place, so other code holding it sees
            // the new values.
            if (this.fragment.visibleRange == null) {
                this.fragment.visibleRange = new int[2];
            }
            int[] layoutRange = new int[2];
            this.fragment.viewState.scrollView.getLocationInWindow(layoutRange);
            this.fragment.visibleRange[0] = layoutRange[1];
            // The top is the window y and the bottom adds the view height: y 200 with height 1000
            // gives [200, 1200].
            this.fragment.visibleRange[1] = layoutRange[1] + this.fragment.viewState.scrollView.getHeight();
            // A height of zero leaves top equal to bottom, so the listener stays registered and
            // tries again on the next layout pass.
            if (this.fragment.visibleRange[0] < this.fragment.visibleRange[1]) {
                this.fragment.viewState.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
