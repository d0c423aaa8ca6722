/*
 * Handles a tap on the retry control by asking the cell to try playing its video again.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private ArticleFeedCell feedFragment;

    RetryClickListener(ArticleFeedCell feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View view) {
        feedFragment.tryPlayVideo();
    }
}
