package com.ss.android.article.base.feature.detail2.view;

import com.ss.android.account.mvp.BaseView;
import com.ss.android.article.base.feature.model.Article;

/**
 * What the article detail presenter asks of its activity: show the loaded content, the loading
 * or no-network state, a deleted article, and finish on arguments it cannot parse.
 */
public interface DetailMvpView extends BaseView {
    void showDetailContent(boolean success);

    void showNoNetworkView();

    void showLoadingView();

    void onArticleLoaded(Article article);

    void onInvalidArguments();

    /**
     * Declared so the presenter can close the page; Activity already provides this method.
     */
    void finish();

    void refreshTitleBar();
}
