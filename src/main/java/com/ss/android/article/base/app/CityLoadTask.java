/*
 * Background task that, when the network is up, re-fetches an article's detail from the network if
 * the cached copy is missing or has neither a title nor a valid media cell.
 */
package com.ss.android.article.base.app;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

final class CityLoadTask extends JsonUtils {

    private AppData mApp;

    private Article mModel;

    CityLoadTask(AppData app, Article model) {
        mApp = app;
        mModel = model;
    }

    @Override
    public final void run() {
        try {
            if (NetworkUtils.isNetworkAvailable(mApp.context)) {
                ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(mApp.context);
                ArticleExtraInfo detail = dbHelper.getArticleDetail(mModel, true);
                boolean forceUpdate = true;
                if (detail == null || (android.support.a.a.AppHelpers.isEmpty(detail.title) && (detail.mediaCell == null || !detail.mediaCell.isValid()))) {
                    // Forcing is dropped only when a cached detail has a media cell that is
                    // invalid. For example, a cached detail with an empty title and an invalid
                    // media cell fetches with forceUpdate false, while a missing detail fetches
                    // with true.
                    forceUpdate = (detail != null && detail.mediaCell != null) ? false : true;
                    ArticleQueryTask.fetchArticleDetail(dbHelper, mModel, forceUpdate, null);
                }
            }
        } catch (Throwable t) {
        }
    }
}
