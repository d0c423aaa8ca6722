/*
 * Forwards a click on the comment button to the owning VideoFeedCell's feedConfig, as a comment
 * click at the cell's position2 together with the clicked view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class CommentButtonClickListener implements View.OnClickListener {
    private VideoFeedCell owner;

    CommentButtonClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        owner.feedConfig.handleCommentClick(owner.position2, view);
    }
}
