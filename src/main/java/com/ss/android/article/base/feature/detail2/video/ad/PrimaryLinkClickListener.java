package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;

/**
 * Opens the mixed ad of the current article; does nothing before article info is loaded.
 */
final class PrimaryLinkClickListener implements View.OnClickListener {
    private ArticleDetailHeader owner;

    PrimaryLinkClickListener(ArticleDetailHeader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.articleInfo != null) {
            owner.handleDetailAd(owner.activity, owner.articleInfo.mixedAd);
        }
    }
}
