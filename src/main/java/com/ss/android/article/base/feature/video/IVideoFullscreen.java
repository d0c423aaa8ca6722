package com.ss.android.article.base.feature.video;

/** Told when the video player enters or leaves fullscreen. */
public interface IVideoFullscreen {
    /**
     * true when entering fullscreen, false when leaving it.
     */
    void onFullscreen(boolean fullscreen);
}
