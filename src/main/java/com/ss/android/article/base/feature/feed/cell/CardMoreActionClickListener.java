/*
 * Routes a tap on a card's more-action control to the owning card's categoryInfo handler, passing
 * the tapped view together with the card's item position.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class CardMoreActionClickListener implements View.OnClickListener {

    private BaseFeedCard owner;

    CardMoreActionClickListener(BaseFeedCard inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // Uses the card's current position, read at click time, so it stays valid after recycling.
        owner.categoryInfo.handleMoreActionClick(owner.itemPosition, v);
    }

}
