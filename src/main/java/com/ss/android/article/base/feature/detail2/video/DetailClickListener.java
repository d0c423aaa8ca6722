/*
 * Forwards a click on the attached view to the fragment, which then loads the article detail.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {

    private VideoDetailFragment fragment;

    DetailClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadDetail();
    }

}
