/*
 * Forwards a tap on a video cell's pop icon to the owner's feedConfig pop-icon handler with the
 * clicked view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

/**
 * VideoFeedCell中pop icon点击事件的Listener
 */

final class VideoCellPopIconClickListener implements View.OnClickListener {
    /**
     * Held by reference; feedConfig and position2 are read at click time.
     */
    private VideoFeedCell owner;
    VideoCellPopIconClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The 0 argument is passed as-is to the handler.
        owner.feedConfig.handlePopIconClick(owner.position2, view, 0);
    }
}
