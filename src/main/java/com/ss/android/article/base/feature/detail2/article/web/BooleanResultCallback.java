/*
 * Delivers the outcome of a comment action started by loadArticle to the presenter's view.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;

/**
 * 通知详情Form评论请求结果
 *
 */
final class BooleanResultCallback implements ArticleDetailLoader.ResultCallback {
    private ArticleDetailPresenter presenter;

    BooleanResultCallback(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object first, Object second) {
        CommentRequest commentRequest = (CommentRequest) first;
        // second must be a non-null Boolean, because it is unboxed before reaching onActionResult;
        // first is the CommentRequest that was acted on.
        Boolean result = (Boolean) second;
        if (presenter.isViewAttached()) {
            presenter.view.onActionResult(commentRequest, result.booleanValue());
        }
    }
}
