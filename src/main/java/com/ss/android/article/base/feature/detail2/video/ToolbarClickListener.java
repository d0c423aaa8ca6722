/*
 * Records a user action when the toolbar button is clicked, then opens the comment presenter's
 * share panel. The share is skipped while no presenter exists.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {

    private VideoDetailFragment fragment;

    ToolbarClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.appData.onUserAction();
        if (fragment.commentPresenter != null) {
            fragment.commentPresenter.showShare("", 0L, true);
        }
    }

}
