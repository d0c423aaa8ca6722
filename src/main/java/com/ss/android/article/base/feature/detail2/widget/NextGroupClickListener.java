/*
 * On click, opens the book info's nextGroupUrl through AdsAppActivity in the catalog view's
 * context, then has the catalog view log "click_next_group" with the album and item ids. The
 * values captured at construction are used unchecked, so a null book info or catalog view fails
 * only when clicked.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;

/** 下一集的点击事件监听器 */
public final class NextGroupClickListener implements View.OnClickListener {
    private SerialCatalogView catalogView;
    private ArticleExtraInfo.NovelBookInfo group;
    private long albumId;
    private long itemId;

    public NextGroupClickListener(SerialCatalogView catalogView,
                                  ArticleExtraInfo.NovelBookInfo group,
                                  long albumId, long itemId) {
        this.catalogView = catalogView;
        this.group = group;
        this.albumId = albumId;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        AdsAppActivity.open(catalogView.getContext(), group.nextGroupUrl, null);
        catalogView.logEvent("click_next_group", albumId, itemId);
    }
}
