package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.share.ArticleShareHelper;

/** Told the item id a share from the video detail page went out with; the share is logged. */
final class ShareActionCallback implements ArticleShareHelper.ItemIdCallback {
    private VideoDetailFragment fragment;

    ShareActionCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemId(long itemId) {
        // Only a positive item id is logged; 0 or below records no share.
        if (itemId > 0L) {
            fragment.logDetailEvent("share_done");
        }
    }
}
