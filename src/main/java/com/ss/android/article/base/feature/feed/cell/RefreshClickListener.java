/*
 * Click listener whose only action is to call applyBottomTheme() on the owning VideoFeedCell.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    RefreshClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        owner.applyBottomTheme();
    }

}
