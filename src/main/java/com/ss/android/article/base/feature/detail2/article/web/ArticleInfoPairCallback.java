/*
 * Passes an article together with its ArticleInfo from a loader result to the presenter's view.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.model.Article;

/**
 * 通知详情Form加载结果
 *
 */
public final class ArticleInfoPairCallback implements ArticleDetailLoader.ResultCallback {
    private ArticleDetailPresenter presenter;

    public ArticleInfoPairCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object first, Object second) {
        // first must be an Article and second an ArticleInfo. The pair reaches onArticleInfoLoaded
        // only while the view is attached; otherwise it is dropped.
        Article article = (Article) first;
        ArticleInfo articleInfo = (ArticleInfo) second;
        if (presenter.isViewAttached()) {
            presenter.view.onArticleInfoLoaded(article, articleInfo);
        }
    }
}
