package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.VideoError;

/**
 * 播放事件监听器
 *
 */
public interface VideoEventListener {
    /**
     *
     * @param position 播放进度
     */
    void onProgress(int position);

    /**
     * Carries an info code and its extra value as reported by the player.
     */
    void onInfo(int infoType, int extra);

    void onError2(VideoError videoError);

    void onBuffering(int percent);

    void onStatusChanged(int status);

    /**
     * Called once a seek finishes; the argument carries the seek state.
     */
    void onSeekComplete(int mSeeking);

    void onPrepared();

    void onCompletion();

    void onRenderStart();

    void onVideoSizeChanged();

    /**
     * The play info answered with a video status other than playable (10).
     */
    void onVideoStatusException(int status);

}
