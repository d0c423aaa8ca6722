/*
 * Forwards a tap on a video cell's more-action control to the owner's feedConfig handler together
 * with the clicked view.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class VideoCellMoreActionClickListener implements View.OnClickListener {

    /**
     * Held by reference, so feedConfig and position2 are read at click time, not when the listener
     * is built.
     */
    private VideoFeedCell owner;

    VideoCellMoreActionClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // Uses position2 rather than the base item position.
        owner.feedConfig.handleMoreActionClick(owner.position2, v);
    }

}
