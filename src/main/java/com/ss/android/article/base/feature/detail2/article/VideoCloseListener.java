/*
 * Handles the video controller's close callback, but only while the fragment is not stale. A
 * fullscreen close only exits fullscreen. A normal close releases the media if the controller
 * exists and the video is visible, then restores the layout.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.feature.video.IVideoController;

final class VideoCloseListener implements IVideoController.ICloseListener {
    private NewArticleDetailFragment fragment;

    VideoCloseListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onClose(boolean fullscreen) {
        if (!this.fragment.isStale()) {
            if (fullscreen) {
                this.fragment.exitFullscreen();
            } else {
                if (this.fragment.videoController != null && this.fragment.videoController.isVideoVisible()) {
                    this.fragment.videoController.releaseMedia();
                }
                this.fragment.restoreLayout();
            }
        }
    }
}
