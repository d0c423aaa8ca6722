/*
 * Routes the fullscreen video frame's back action to the fragment's exitFullscreen, so a back
 * press while fullscreen leaves fullscreen.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

final class FullscreenFrameListener implements FullscreenVideoFrame.OnBackListener {

    private NewArticleDetailFragment fragment;

    FullscreenFrameListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onBack() {
        this.fragment.exitFullscreen();
    }
}
