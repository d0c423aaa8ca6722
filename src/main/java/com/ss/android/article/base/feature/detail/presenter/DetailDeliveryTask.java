/*
 * Delivers an already cached detail on the main looper. DetailLoader posts this task to its main
 * Handler, and run hands article, model and detail to notifyDetailLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.model.Article;

final class DetailDeliveryTask implements Runnable {
    private ArticleExtraInfo detail;
    private Article article;
    private DetailLoader loader;
    private com.ss.android.model.Article model;

    DetailDeliveryTask(DetailLoader loader, Article article, com.ss.android.model.Article article2, ArticleExtraInfo articleExtraInfo) {
        this.loader = loader;
        this.article = article;
        this.model = article2;
        this.detail = articleExtraInfo;
    }

    @Override
    public final void run() {
        // The listener is looked up only at this point, so a listener collected before the post
        // runs receives nothing.
        this.loader.notifyDetailLoaded(this.article, this.model, this.detail);
    }
}
