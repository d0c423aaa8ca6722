/*
 * Forwards the article extra info from a loader result to the presenter's view while the view is
 * attached.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;

/**
 * 通知详情Form文章详情信息获取结果
 *
 */
public final class ArticleInfoCallback implements ArticleDetailLoader.ResultCallback {
    private ArticleDetailPresenter presenter;

    public ArticleInfoCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object first, Object second) {
        // Only second is used, cast to ArticleExtraInfo; first is ignored.
        ArticleExtraInfo extraInfo = (ArticleExtraInfo) second;
        if (presenter.isViewAttached()) {
            presenter.view.onInfoLoaded(extraInfo);
        }
    }
}
