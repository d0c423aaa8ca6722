/*
 * Loader callback for WebArticlePreloadHelper, which preloads one web article at a time.
 * loadInBackground asks the helper for the HTTP status of the article's URL. onLoaded then clears
 * the helper's current-preload state, drops the article from the pending queue, records the load
 * time in the article database on success, and moves on to the next article.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;

final class WebPreloadCallback implements AsyncLoader.LoaderCallback {
    private WebArticlePreloadHelper helper;

    WebPreloadCallback(WebArticlePreloadHelper helper2) {
        helper = helper2;
    }

    @Override
    public final Object loadInBackground(Object key, Object val, Object extra) {
        return helper.requestStatusCode((Article) val, (String) key);
    }

    @Override
    public final void onLoaded(Object key, Object val, Object extra,
                           Object result) {
        String url = (String) key;
        // A null result is treated as status 0, which counts as success along with 200.
        int statusCode = result != null ? ((Integer) result).intValue() : 0;
        Article article;
        WebArticlePreloadHelper preloader = helper;
        article = preloader.currentPreload;
        preloader.currentPreload = null;
        preloader.loading = false;
        if (article != null) {
            preloader.pendingQueue.remove(article.groupId);
        }
        if (article != null && url != null) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag("WebArticlePreloadHelper", "preload web done " + article.groupId + " " + statusCode + " " + url);
            }
            if (statusCode == 0 || statusCode == 200) {
                // The current time is stored in offlineSize and also saved as the article's web
                // load time.
                long currentTime = article.offlineSize = System.currentTimeMillis();
                ArticleDbHelper.getInstance(preloader.appContext).saveWebLoadTime(article.groupId, article.itemId, currentTime, true);
            }
        }
        // Runs on every outcome, including failure or a missing article, so the preload queue
        // keeps moving.
        preloader.preloadNextArticle();
    }

}
