/*
 * Reloads the detail fragment when clicked. Unlike ToolbarClickListener, it does not call
 * appData.prepareReload first.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private NewArticleDetailFragment fragment;

    RetryClickListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        NewArticleDetailFragment newArticleDetailFragment = this.fragment;
        newArticleDetailFragment.reload();
    }
}
