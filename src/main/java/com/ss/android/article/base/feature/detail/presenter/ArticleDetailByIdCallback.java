/*
 * Loads article detail for an app-side Article and a category string in the background via
 * DetailLoader.loadArticleDetail. It then reports the result through the listener's
 * onDetailLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader.LoaderCallback;

final class ArticleDetailByIdCallback implements LoaderCallback {
    private DetailLoader loader;

    ArticleDetailByIdCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        // loadArticleDetail turns a throwing query into null, so the listener can receive a null
        // detail.
        return this.loader.loadArticleDetail((Article) arg1, (String) arg2);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        // If the weakly held listener has been collected, the result is discarded.
        DetailLoader.DetailLoadListener listener = this.loader.listenerRef.get();
        if (listener != null) {
            listener.onDetailLoaded((Article) arg1, (ArticleExtraInfo) arg3);
        }
    }
}
