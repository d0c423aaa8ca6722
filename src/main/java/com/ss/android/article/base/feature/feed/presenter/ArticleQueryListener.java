/*
 * Receives ArticleQueryObj results from FeedHandler, either plain or with an isUp flag.
 */
package com.ss.android.article.base.feature.feed.presenter;

public interface ArticleQueryListener {

    void onQueryResult(ArticleQueryObj queryObj);

    void onQueryResultWithFlag(boolean isUp, ArticleQueryObj queryObj);

}
