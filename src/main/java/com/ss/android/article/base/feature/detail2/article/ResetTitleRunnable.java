/*
 * Resets the fragment's title with an empty-string update when run, the same call each web-view
 * scroll makes.
 */
package com.ss.android.article.base.feature.detail2.article;

final class ResetTitleRunnable implements Runnable {
    private NewArticleDetailFragment fragment;

    ResetTitleRunnable(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.updateTitle("");
    }
}
