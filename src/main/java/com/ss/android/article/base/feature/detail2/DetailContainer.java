package com.ss.android.article.base.feature.detail2;

import android.app.Activity;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.model.SpipeItem;

/**
 * The activity that holds a detail page: its state (loading, error, deleted), the favourite
 * button, and the page it shows.
 */
public interface DetailContainer extends DetailActionCallback, DetailKeyProvider {
    Activity getActivity();

    /** The item shown: the visible page's item, else the loaded article. */
    SpipeItem getArticle();

    /**
     * Id of the item shown; it follows getArticle's choice between the page's item and the loaded
     * article.
     */
    long getItemId();

    /** Shares the item the way the reader shared last. */
    void onShareWayClicked();

    ActivityHost getHost();

    DetailPage getDetailPage();

    ArticleInfo getArticleInfo();

    String getFavorKey();

    void setFavorSelected(boolean selected);

    /**
     * Exactly one of these three state views is meant to show for a given load outcome.
     */
    void showLoadingView();

    void showErrorView();

    void showDeleted(Article article);

    void clearToolBarAnimation();
}
