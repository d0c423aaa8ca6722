package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener {

    private BaseFeedCard owner;

    ItemClickListener2(BaseFeedCard inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // The item's read time is updated before the subclass handles the click.
        FeedCellViewHolder.updateItemTime(owner.context, owner.feedItem);
        owner.bindCardView(v);
    }

}
