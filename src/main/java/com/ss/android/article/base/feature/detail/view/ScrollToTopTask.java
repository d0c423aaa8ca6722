/*
 * When run, this calls updateTopState(false) on the scroll view only if the view is still at
 * scroll offset 0; otherwise it does nothing.
 */
package com.ss.android.article.base.feature.detail.view;

final class ScrollToTopTask implements Runnable {
    private DetailScrollView scrollView;

    ScrollToTopTask(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        if (this.scrollView.getScrollY() == 0) {
            this.scrollView.updateTopState(false);
        }
    }
}
