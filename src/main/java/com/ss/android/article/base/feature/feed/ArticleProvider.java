package com.ss.android.article.base.feature.feed;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * 提供 CellRef 的接口
 */
public interface ArticleProvider {

    /**
     * 获取 CellRef
     */
    CellRef getArticle();
}
