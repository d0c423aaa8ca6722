/*
 * Passes the fragment's playbackEnded flag to the related-video button of the hosting detail
 * activity. DetailScrollListener posts it after each scroll, and it does nothing once the fragment
 * has no activity.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;

final class DetailHeaderTask implements Runnable {

    private VideoDetailFragment fragment;

    DetailHeaderTask(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NewDetailActivity activity = (NewDetailActivity) fragment.getActivity();
        if (activity != null) {
            activity.setVideoRelatedButton(fragment.playbackEnded);
        }
    }

}
