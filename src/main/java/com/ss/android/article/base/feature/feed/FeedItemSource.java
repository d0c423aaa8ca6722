package com.ss.android.article.base.feature.feed;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * 提供 Feed Item 接口
 */
public interface FeedItemSource {

    /**
     * 获取 CellRef
     */
    CellRef getArticle();

    /**
     * 获取 Feed Item 的 View
     */
    View getItemView();
}
