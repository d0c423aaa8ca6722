package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

/** The more button of the video detail header: opens the full share and action panel. */
final class MoreClickListener implements View.OnClickListener {
    private VideoDetailFragment fragment;

    MoreClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showShareDialog(true);
    }
}
