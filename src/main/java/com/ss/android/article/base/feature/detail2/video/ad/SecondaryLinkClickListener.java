/*
 * Forwards a click to the header's handleDetailAd with the article's image ad, and ignores the
 * click while no article info is loaded.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;

final class SecondaryLinkClickListener implements View.OnClickListener {
    private ArticleDetailHeader owner;

    SecondaryLinkClickListener(ArticleDetailHeader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.articleInfo != null) {
            owner.handleDetailAd(owner.activity, owner.articleInfo.imageAd);
        }
    }
}
