/*
 * Reacts to each web-view scroll. It records the offset on the fragment, resets the title, reports
 * percent progress to an optional listener and keeps the furthest offset reached in the read
 * progress.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.ui.ScrollNotifyWebView;

final class DetailScrollProgressListener implements ScrollNotifyWebView.OnScrollChangeListener {
    private NewArticleDetailFragment fragment;

    DetailScrollProgressListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onScrolled(int newScrollY) {
        // The offset is saved only while the fragment is not stale; the remaining steps run either
        // way.
        if (!this.fragment.isStale()) {
            this.fragment.scrollY = newScrollY;
        }
        NewArticleDetailFragment fragment = this.fragment;
        fragment.updateTitle("");
        if (fragment.scrollProgress != null) {
            int maxScroll = fragment.getMaxScroll();
            // A max scroll of zero or less skips reporting, which avoids a division by zero.
            if (maxScroll > 0) {
                // The progress is reported in percent: 300/1200 gives 25, and 1200/1200 gives 100.
                fragment.scrollProgress.onScrollProgress(newScrollY * 100 / maxScroll);
            }
        }
        if (!(this.fragment.viewState == null || this.fragment.viewState.header == null)) {
            NewArticleDetailFragment.ReadProgress progress = this.fragment.getReadProgress();
            if (progress != null) {
                // Taking the maximum keeps the deepest point read even after scrolling back up:
                // offsets of 800 then 300 leave 800.
                progress.maxScrollY = Math.max(progress.maxScrollY, newScrollY);
            }
        }
    }
}
