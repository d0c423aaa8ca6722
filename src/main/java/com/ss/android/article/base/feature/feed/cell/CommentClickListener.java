/*
 * Forwards a comment tap to the cell's categoryInfo handler, together with the cell's list
 * position and the tapped view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    private ArticleFeedCell feedFragment;

    CommentClickListener(ArticleFeedCell feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View v) {
        feedFragment.categoryInfo.handleCommentClick(feedFragment.itemPosition, v);
    }
}
