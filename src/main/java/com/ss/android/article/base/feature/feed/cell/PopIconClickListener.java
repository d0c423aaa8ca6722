/*
 * Forwards a tap on the pop icon to categoryInfo, with the cell's position, the view and a fixed
 * third argument of 0.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class PopIconClickListener implements View.OnClickListener {

    private ArticleFeedCell feedFragment;

    PopIconClickListener(ArticleFeedCell feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onClick(View v) {
        feedFragment.categoryInfo.handlePopIconClick(feedFragment.itemPosition, v, 0);
    }
}
