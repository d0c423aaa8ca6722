/*
 * Forwards a footer click to the view state's videoHelper only when that helper is a
 * DetailHeaderHolder; with any other helper the click does nothing.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    private NewArticleDetailFragment fragment;

    FooterClickListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.viewState.videoHelper instanceof NewArticleDetailFragment.DetailHeaderHolder) {
            ((NewArticleDetailFragment.DetailHeaderHolder) this.fragment.viewState.videoHelper).onHeaderClick();
        }
    }
}
