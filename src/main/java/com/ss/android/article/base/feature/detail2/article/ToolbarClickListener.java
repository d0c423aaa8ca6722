/*
 * Reloads the detail on a toolbar click, calling appData.prepareReload first; RetryClickListener's
 * reload skips that step.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    private NewArticleDetailFragment fragment;

    ToolbarClickListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.appData.prepareReload();
        this.fragment.reload();
    }
}
