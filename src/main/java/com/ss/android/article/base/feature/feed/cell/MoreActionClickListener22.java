package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class MoreActionClickListener22 implements View.OnClickListener {

    private VideoFeedCell owner;

    MoreActionClickListener22(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // Uses position2 rather than the base item position.
        owner.feedConfig.handleMoreActionClick(owner.position2, v);
    }

}
