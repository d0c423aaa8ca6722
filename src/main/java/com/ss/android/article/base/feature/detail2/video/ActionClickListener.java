/*
 * Opens the comment presenter's share panel when the attached view is clicked, and does nothing
 * while the fragment has no comment presenter.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    private VideoDetailFragment fragment;

    ActionClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.commentPresenter != null) {
            fragment.commentPresenter.showShare("", 0L, true);
        }
    }

}
