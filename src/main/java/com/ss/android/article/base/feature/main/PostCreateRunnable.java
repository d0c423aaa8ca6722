/*
 * A Runnable whose only work is calling saveUploadContactVersion on the activity, so that call can
 * be posted to run later.
 */
package com.ss.android.article.base.feature.main;

final class PostCreateRunnable implements Runnable {

    private ArticleMainActivity activity;

    PostCreateRunnable(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.saveUploadContactVersion();
    }

}
