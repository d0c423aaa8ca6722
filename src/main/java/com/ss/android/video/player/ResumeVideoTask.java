/*
 * Runnable that resumes playback when the video is not playing and a media layout exists. It holds
 * back only when the no-Wi-Fi dialog is showing on a mobile network with mobile play disallowed.
 * Resuming makes the layout visible, resets the toolbar auto-dismiss and starts the player.
 */
package com.ss.android.video.player;

import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.util.NetworkUtils;

final class ResumeVideoTask implements Runnable {

    private VideoPlayerController controller;

    ResumeVideoTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {

        // if video not playing, resume play it
        if (!controller.isVideoPlaying() && controller.mediaLayout != null) {
            // networkType stays null without a context. The blocking condition needs a known type,
            // so the resume then proceeds.
            NetworkType networkType = null;
            if (controller.hasContext()) {
                networkType = NetworkUtils.getNetworkType(controller.contextRef.get());
            }

            if (controller.mediaLayout == null ||
                    !(controller.mediaLayout.isNoWifiDialogShowing() && null != networkType && !AppSettings2.getInstance().allowMobilePlay
                            && networkType != NetworkType.WIFI &&
                            networkType != NetworkType.NONE)) {

                LogUtil.debugWithTag("TTVideoController", "resumeVideo");
                controller.mediaLayout.setVisibility(View.VISIBLE);
                controller.mediaLayout.sendDismissToolBarMsg();
                // Cancelling before posting replaces any pending toolbar dismiss with a fresh one.
                controller.cancelDismissToolBar();
                controller.postDismissToolBar();
                controller.startPlayer(false);
            }
        }
    }
}
