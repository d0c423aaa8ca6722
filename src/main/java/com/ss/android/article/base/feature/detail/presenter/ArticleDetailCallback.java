/*
 * Reads a stored detail for a model article in the background. It hands the outcome to
 * DetailLoader.notifyDetailLoaded, which forwards article, model and detail to onDetailWithModel.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader.LoaderCallback;

final class ArticleDetailCallback implements LoaderCallback {
    private DetailLoader loader;

    ArticleDetailCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        // The boolean flag is true exactly when no app-side Article came with the request.
        return this.loader.fetchArticleDetail((com.ss.android.model.Article) arg2, (Article) arg1 == null);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        this.loader.notifyDetailLoaded((Article) arg1, (com.ss.android.model.Article) arg2, (ArticleExtraInfo) arg3);
    }
}
