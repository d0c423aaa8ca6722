/*
 * Reveals the content when run, unless the fragment is stale. It shows the content, makes the
 * header visible and tells the host activity the content is visible; the host must be a
 * NewDetailActivity for the cast to succeed.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;

final class ShowDelayedViewRunnable implements Runnable {
    private NewArticleDetailFragment fragment;

    ShowDelayedViewRunnable(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void run() {
        if (!this.fragment.isStale()) {
            this.fragment.showContent();
            this.fragment.headerView.setVisibility(View.VISIBLE);
            ((NewDetailActivity) this.fragment.getActivity()).onContentVisible();
        }
    }
}
