/*
 * Relays changes in video fullscreen state. For item type 0 on a live activity, it hides the
 * detail toolbar while fullscreen, shows it otherwise, and updates the link bottom bar. It then
 * forwards the state to the fragment's own fullscreen listener when one is set.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.video.IVideoFullscreen;

final class FullscreenListener implements IVideoFullscreen {

    private VideoDetailFragment fragment;

    FullscreenListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 视频全屏状态
     */
    @Override
    public final void onFullscreen(boolean isFullscreen) {
        if (!fragment.isActivityInvalid()) {
            if (fragment.getItemType() == 0) {
                ((NewDetailActivity) fragment.getActivity()).setToolBarVisible(!isFullscreen);
                fragment.hideBottomBarForLink();
            }
        }
        if (fragment.fullscreenListener != null) {
            fragment.fullscreenListener.onFullscreen(isFullscreen);
        }
    }

}
