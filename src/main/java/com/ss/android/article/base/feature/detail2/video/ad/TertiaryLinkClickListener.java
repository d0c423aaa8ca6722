/*
 * Forwards a click to the header's handleDetailAd with the article's banner ad, and ignores the
 * click while the header has no article info.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;

final class TertiaryLinkClickListener implements View.OnClickListener {
    private ArticleDetailHeader owner;

    TertiaryLinkClickListener(ArticleDetailHeader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.articleInfo != null) {
            owner.handleDetailAd(owner.activity, owner.articleInfo.bannerAd);
        }
    }
}
