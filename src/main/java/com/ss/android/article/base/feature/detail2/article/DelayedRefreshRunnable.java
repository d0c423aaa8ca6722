/*
 * Polls on the fragment's handler until the refresh may run, then sets refreshDone and calls
 * doRefresh.
 */
package com.ss.android.article.base.feature.detail2.article;

final class DelayedRefreshRunnable implements Runnable {
    private NewArticleDetailFragment fragment;

    DelayedRefreshRunnable(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void run() {
        // The refresh runs once refreshDone is already set or more than 1500 ms have passed since
        // loadStartTime. At 400 ms it reposts itself for 100 ms later instead.
        if (this.fragment.refreshDone || System.currentTimeMillis() - this.fragment.loadStartTime > 1500) {
            this.fragment.refreshDone = true;
            this.fragment.doRefresh();
            return;
        }
        // Removing pending callbacks first keeps at most one queued copy of the runnable.
        this.fragment.handler.removeCallbacks(this.fragment.delayedRunnable);
        this.fragment.handler.postDelayed(this.fragment.delayedRunnable, 100);
    }
}
