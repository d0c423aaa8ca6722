/*
 * Routes a tap on a card's pop icon to categoryInfo.handlePopIconClick with the item position, the
 * tapped view and the card's updateFooterStyle value, which DownloadAdFeedCell fixes at 10.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class CardPopIconClickListener implements View.OnClickListener {

    private BaseFeedCard owner;

    CardPopIconClickListener(BaseFeedCard inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // Passes the footer style so the handler knows which layout the icon came from.
        owner.categoryInfo.handlePopIconClick(owner.itemPosition, v,
                owner.updateFooterStyle());
    }

}
