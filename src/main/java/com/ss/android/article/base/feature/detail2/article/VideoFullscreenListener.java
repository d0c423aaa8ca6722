/*
 * Receives the video player's fullscreen changes for the detail fragment. It may switch the
 * activity's own fullscreen mode, then passes the change on to the fragment's fullscreenListener
 * when one is set.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.video.IVideoFullscreen;

final class VideoFullscreenListener implements IVideoFullscreen {

    private NewArticleDetailFragment fragment;

    VideoFullscreenListener(NewArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFullscreen(boolean fullscreen) {
        // Only when no video is active and the display mode is 0 is the activity set to the
        // opposite of the video's state. Otherwise only the forward below happens.
        if (!this.fragment.isVideoActive() && this.fragment.getDisplayMode() == 0) {
            ((NewDetailActivity) this.fragment.getActivity()).setFullscreen(!fullscreen);
        }
        if (this.fragment.fullscreenListener != null) {
            this.fragment.fullscreenListener.onFullscreen(fullscreen);
        }
    }
}
