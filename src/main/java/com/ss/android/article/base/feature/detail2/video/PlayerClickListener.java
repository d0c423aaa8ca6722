/*
 * Click handler that passes a player click to the fragment's footer holder as an action click. It
 * acts only when that footer is a CommentHolder; any other footer means the click is ignored.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {
    private VideoDetailFragment fragment;

    PlayerClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.mViews.footerHolder instanceof VideoDetailFragment.CommentHolder) {
            ((VideoDetailFragment.CommentHolder) fragment.mViews.footerHolder).onActionClick();
        }
    }
}
