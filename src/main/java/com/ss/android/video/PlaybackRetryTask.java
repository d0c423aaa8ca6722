/*
 * Timeout step for VideoController that reads and changes the controller's fields directly. A
 * patch video is replayed or stopped. An unprepared normal video is retried with up to three
 * alternative sources picked by mLoopCount, and each retry resets the player, restarts the stats
 * log and reschedules this same task. When the retry limit is reached, mLoopCount returns to zero
 * and the retry view is shown.
 */
package com.ss.android.video;

import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.video.diagnosis.VideoDiagnosisRequest;

/**
 * Handles a playback timeout: notifies the splash ad listener, and otherwise retries
 * the video with its backup urls or shows the retry view.
 */
final class PlaybackRetryTask implements Runnable {

    private VideoController controller;

    PlaybackRetryTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // 通知开屏广告监听者超时
        if (this.controller.mSplashAdListenerRef != null) {
            IVideoController.ISplashAdListener listener = controller.mSplashAdListenerRef.get();
            if (listener != null) {
                listener.onTimeOut();
            }
        }
        // Patch videos skip the retry loop: play type 1 stops and replays at the selected clarity,
        // and any other type is reported stopped with -1.
        if (controller.isPatchVideo()) {
            if (controller.isPatchVideo()) {
                if (controller.mPlayType == 1) {
                    controller.stopPlayback(false);
                    controller.playSelectedClarity();
                } else {
                    controller.handlePlaybackStopped(-1);
                }
            }
        } else if (!controller.mPrepared && controller.mDataContainer != null
                && controller.mDataContainer.a != null
                && controller.mDataContainer.a.c != null) {
            /**
             * Retry with the next backup video source.
             * 
             * First, detect if reach the max count of retry.
             */
            if ((controller.mLoopCount < 3) && (controller.mLoopCount + 1 <= AppSettings2
                    .getInstance().videoPlayRetryPolicy)) {
                // Retries run while mLoopCount is below both 3 and videoPlayRetryPolicy, so a
                // policy of 2 allows passes for counts 0 and 1. Counts 0, 1 and 2 read b_3, c and
                // d, and the chosen value goes through MediaHelper.getVideoSource before use.
                String videoSource = controller.mDataContainer.a.c.b_3;
                if (controller.mLoopCount == 1) {
                    videoSource = controller.mDataContainer.a.c.c;
                } else if (controller.mLoopCount == 2) {
                    videoSource = controller.mDataContainer.a.c.d;
                }
                videoSource = MediaHelper.getVideoSource(videoSource);

                if (!AppHelpers.isEmpty(videoSource)) {
                    LogUtil.debugWithTag("VideoController", "retry backup video url");

                    // be sure to stop current playing video
                    int videoFixFlag = AppSettings2.getInstance().getVideoConfig().getVideoFixONLineQuestionFlage();
                    // A flag value of 1, or any value with bit 0x10 set such as 0x11, adds stop
                    // before reset; a value such as 2 gives reset alone.
                    boolean hasOnLineFallbackPlayerV3Fix = videoFixFlag == 1 || (videoFixFlag & 0x10) > 0;
                    if (hasOnLineFallbackPlayerV3Fix) {
                        controller.mMediaPlayer.stop();
                    }
                    controller.mMediaPlayer.reset();
                    SSMediaPlayerWrapper.increaseNewPlayerFailTime();

                    if (controller.mPlayStatLogger != null) {
                        controller.mPlayStatLogger.pauseTiming();
                        VideoStatistics logger = controller.mPlayStatLogger;
                        String videoId = controller.mVideoId;
                        // keep the play time of the failed attempt to report it as retry_pt
                        long retryPt;
                        if (logger.statistics == null) {
                            retryPt = 0L;
                        } else {
                            retryPt = logger.statistics.optLong("pt");
                        }
                        // The old log is sent and cleared before startLog, so the retry is logged
                        // as a separate play with the new url and the same player type.
                        logger.sendLog();
                        logger.resetTiming();
                        logger.state = -1;
                        logger.statistics = null;
                        logger.logSent = false;
                        logger.startLog(videoId);
                        logger.setVideoUrl(videoSource);
                        logger.setPlayerType(logger.playerType);
                        if (logger.statistics != null && retryPt > 0L) {
                            VideoStatistics.putExtra(logger.statistics, "retry_pt", Long.valueOf(retryPt));
                        }
                    }
                    // set data source and start playback
                    controller.mMediaPlayer.setDataSource(videoSource);
                    controller.startPlayback(true);
                }

                controller.mLoopCount++;
                // mLoopCount was raised first, so the next run picks the following source or falls
                // into the else branch. The delay is zero for an empty source and otherwise
                // videoPlayRetryInterval seconds, so 5 gives 5000 ms.
                controller.mHandler.postDelayed(this, AppHelpers.isEmpty(videoSource) ? 0
                        : AppSettings2.getInstance().videoPlayRetryInterval * 1000);
                if (AppSettings2.getInstance().getVideoConfig().isVideoDiagnosisEnabled()) {
                    VideoDiagnosisRequest.reportNoResponse(controller.getVideoId());
                }
            } else {
                // Out of retries: the counter is cleared so a later timeout starts over and the
                // retry view is shown. The failure is logged and the player released only when a
                // stats logger exists.
                controller.mLoopCount = 0;
                controller.mMediaLayout.dismissLoading();
                controller.mMediaLayout.showRetry();
                if (controller.mPlayStatLogger != null) {
                    controller.mPlayStatLogger.pauseTiming();
                    controller.mPlayStatLogger.sendLog();
                    controller.mPlayStatLogger.sendFailLog(controller.mHasStarted);
                    // Loading fail, release current player
                    if (controller.mMediaPlayer != null) {
                        controller.mMediaPlayer.release();
                    }
                }
            }
        }
    }
}
