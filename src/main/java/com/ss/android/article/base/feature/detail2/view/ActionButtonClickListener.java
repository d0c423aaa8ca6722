/*
 * Reloads the article detail when an action button is clicked. It goes through the activity's
 * ArticleDetailPresenter and its detail loader, and passes the presenter's loadCallback to receive
 * the result.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.view.View;

import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;
import com.ss.android.article.base.feature.model.Article;

final class ActionButtonClickListener implements View.OnClickListener {
    private NewDetailActivity activity;

    ActionButtonClickListener(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArticleDetailPresenter presenter = ((ArticleDetailPresenter)activity.getDetailPresenter());
        Article article = presenter.detailState.article;
        // A reload needs either an article already held by the detail state or a single-item view
        // whose ids can rebuild one.
        if (presenter.detailState.viewSingleId || article != null) {
            if (presenter.isViewAttached()) {
                presenter.view.refreshTitleBar();
            }

            String itemKey = null;
            Article target;
            // With no held article, the key and a fresh target Article are built from the state's
            // group id, item id and aggregation type, and null is passed as the current article.
            if (article != null) {
                itemKey = article.getItemKey();
                target = article;
            } else {
                itemKey = Article.buildItemKey(presenter.detailState.groupId, presenter.detailState.itemId);
                target = new Article(presenter.detailState.groupId, presenter.detailState.itemId, presenter.detailState.aggrType);
            }
            presenter.detailLoader.loadDetail(itemKey, article, target, false, presenter.loadCallback);
        }
    }
}
