/*
 * Resumes a paused video unless the no-wifi prompt should hold it. It acts only when a player
 * exists and is not playing and a media layout exists. It then shows the layout, restarts progress
 * updates, logs a play or continue stat and resumes playback. For ads, it also logs the matching
 * ad event.
 */
package com.ss.android.video;

import android.view.View;

import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppBase;

/**
 * 
 * 视频恢复播放的任务
 *
 */
final class ResumeVideoRunnable implements Runnable {

	private VideoController controller;
	
	ResumeVideoRunnable(final VideoController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
        if (controller.mMediaPlayer != null && !controller.mMediaPlayer.isPlaying()) {
            if (controller.mMediaLayout == null) {
                return;
            }
            NetworkType type = null;
            if (controller.hasContext()) {
                type = NetworkUtils.getNetworkType(controller.mContextRef.get());
            }

            // Resumes unless the no-wifi dialog is open on a known mobile network without
            // allowMobilePlay. A null type, from a missing context, always resumes.
            if (controller.mMediaLayout == null || !controller.mMediaLayout.isNoWifiDialogShowing() || type == null ||
                    AppSettings2.getInstance().allowMobilePlay || type == NetworkType.WIFI
                            || type == NetworkType.NONE) {
                Logger.d("VideoController", "resumeVideo");
                // The layout is made visible and the dismiss-toolbar message is sent before
                // playback resumes.
                controller.mMediaLayout.setVisibility(View.VISIBLE);
                controller.mMediaLayout.sendDismissToolBarMsg();
                // Cancelling before scheduling restarts progress updates from one fresh schedule.
                controller.cancelProgressUpdate();
                controller.scheduleProgressUpdate();
                // State 209 selects the play event names and any other state selects the continue
                // names. mIsList picks feed or detail, so state 209 in a list logs feed_play.
                if (controller.mMediaPlayer.getCurrentState() == 209) {
                    controller.mBehaviorLogger.sendStat(controller.mIsList ? "feed_play" : "detail_play");
                } else {
                    controller.mBehaviorLogger.sendStat(controller.mIsList ? "feed_continue" : "detail_continue");
                }
                controller.resumePlayback(false);

                // Ad events are logged only for a positive mAdId with a context. The state is read
                // again here, after resumePlayback.
                if (controller.mAdId > 0 && controller.hasContext()) {
                    if (controller.mMediaPlayer.getCurrentState() == 209) {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", controller.mIsList ? "feed_play" : "detail_play",
                                controller.mAdId, 0, controller.mAdLogObject, 0);
                    } else {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", controller.mIsList ? "feed_continue" : "detail_continue",
                                controller.mAdId, 0, controller.mAdLogObject, 0);
                    }
                }
            }
        }
	}
}
