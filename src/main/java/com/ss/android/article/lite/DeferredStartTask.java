/*
 * Runnable whose run calls the application's startDeferred; FeedFirstShowRunner holds it as its
 * one-shot task.
 */
package com.ss.android.article.lite;

final class DeferredStartTask implements Runnable {
    private ArticleApplication application;

    DeferredStartTask(ArticleApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final void run() {
        this.application.startDeferred();
    }
}
