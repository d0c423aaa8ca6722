/*
 * Loads detail for a model article in the background via DetailLoader.loadDetailFromModel. It
 * reports the result, together with the request key, to onDetailByIdLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader.LoaderCallback;

final class GroupDetailCallback implements LoaderCallback {
    private DetailLoader loader;

    GroupDetailCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        // The flag is true exactly when no app-side Article was passed; a null model or one with a
        // negative group id yields null without a query.
        return this.loader.loadDetailFromModel((com.ss.android.model.Article) arg2, (Article) arg1 == null);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        DetailLoader.DetailLoadListener listener = this.loader.listenerRef.get();
        if (listener != null) {
            listener.onDetailByIdLoaded((String) arg0, (Article) arg1, (ArticleExtraInfo) arg3);
        }
    }
}
