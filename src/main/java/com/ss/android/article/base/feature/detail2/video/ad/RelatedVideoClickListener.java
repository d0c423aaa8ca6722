/*
 * Forwards each click on the view it is attached to to the owning card's onItemClick, passing the
 * clicked view.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;

final class RelatedVideoClickListener implements View.OnClickListener {
    private BaseAdCard owner;

    RelatedVideoClickListener(BaseAdCard item) {
        this.owner = item;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onItemClick(v);
    }
}
