/*
 * Receives an article load result and passes the article and its extra info to the presenter's
 * view.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.model.Article;

/**
 * 通知详情Form 文章加载结果
 *
 */
public final class ArticleDataCallback implements ArticleDetailLoader.ResultCallback {
    private ArticleDetailPresenter presenter;

    public ArticleDataCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object first, Object second) {
        // first must be an Article and second an ArticleExtraInfo, or these casts throw
        // ClassCastException.
        Article article = (Article) first;
        ArticleExtraInfo extraInfo = (ArticleExtraInfo) second;
        // The result reaches onDetailLoaded only while isViewAttached() is true; otherwise it is
        // dropped.
        if (presenter.isViewAttached()) {
            presenter.view.onDetailLoaded(article, extraInfo);
        }
    }
}
