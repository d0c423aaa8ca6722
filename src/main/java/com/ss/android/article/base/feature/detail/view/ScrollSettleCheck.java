/*
 * Samples a DetailScrollView's scroll offset and re-posts itself until two samples in a row are
 * equal.
 */
package com.ss.android.article.base.feature.detail.view;

/**
 * Notifies the listener once the scroll position stops changing; otherwise checks again later.
 */
final class ScrollSettleCheck implements Runnable {
    private DetailScrollView scrollView;

    ScrollSettleCheck(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Example: samples of 300 and then 340 cause a re-post; the next run sees 340 again and
        // reports the stop. isScrolling is reset only when a listener is set.
        if (scrollView.lastScrollY == scrollView.getScrollY()) {
            if (scrollView.scrollStopListener != null) {
            	scrollView.isScrolling = false;
                scrollView.scrollStopListener.onScrollStopped();
            }
        } else {
        	scrollView.lastScrollY = scrollView.getScrollY();
        	scrollView.postDelayed(scrollView.scrollSettleCheck, scrollView.scrollCheckDelay);
        }
    }
}
