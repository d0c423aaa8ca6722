/*
 * Queries article info in the background using DetailLoader's current retry count and force-reload
 * flag. It then passes the result to the listener's onArticleInfoLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader.LoaderCallback;

final class ArticleInfoCallback implements LoaderCallback {
    private DetailLoader loader;

    ArticleInfoCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        // retryCount and forceReload are read when the task runs, not when it was queued, so a
        // change made in between takes effect.
        return this.loader.loadArticleInfo((Article) arg1, (String) arg2, this.loader.retryCount, this.loader.forceReload);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        DetailLoader.DetailLoadListener listener = this.loader.listenerRef.get();
        if (listener != null) {
            listener.onArticleInfoLoaded((Article) arg1, (ArticleInfo) arg3);
        }
    }
}
