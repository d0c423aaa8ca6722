/*
 * Broadcast receiver that acts only while the controller's video engine is non-null and in state
 * 1. Screen-off pauses the video. A connectivity change to a network that is neither Wi-Fi nor
 * none pauses the video, shows the no-Wi-Fi dialog and logs a network alert, with an extra live
 * event for live videos. That path applies only when mobile play is not allowed and the dialog is
 * not already showing. When IP-based video URLs are enabled and a connected network exists, the
 * DNS manager is told that the network changed.
 */
package com.ss.android.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.ttnet.dns.DnsManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppBase;

final class NetworkChangeReceiver extends BroadcastReceiver {

    private VideoPlayerController controller;

    NetworkChangeReceiver(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null engine or any state other than 1 makes every broadcast a no-op.
        if (controller.videoEngine != null && controller.videoEngine.state == 1) {
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                controller.pauseVideo();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                // check network type
                NetworkType networkType = NetworkUtils.getNetworkType(context);

                // Skipping when the dialog is already showing avoids showing it again on repeated
                // connectivity broadcasts.
                if ((controller.mediaLayout == null ||
                        !controller.mediaLayout.isNoWifiDialogShowing()) &&
                        !AppSettings2.getInstance().allowMobilePlay &&
                        networkType != NetworkType.WIFI &&
                        networkType != NetworkType.NONE) {
                    Context weakContext = controller.contextRef.get();
                    controller.pauseVideo();
                    // mediaLayout may be null here, since the condition above also passes
                    // when it is null.
                    if (controller.mediaLayout != null) {
                        controller.mediaLayout.showNoWifiNoticeDialog(weakContext);
                    }
                    // Group id 0 is logged when the controller has no article.
                    EventLogger.onEvent(AppBase.getAppContext(), "video", "net_alert_show", (controller.article != null ? controller.article.groupId : 0), 0);
                    if (controller.liveVideo) {
                        EventLogger.onEvent(AppBase.getAppContext(), "live", "network_hint", (controller.article != null ? controller.article.groupId : 0), 0);
                    }

                }
                // This check runs for every connectivity change in state 1, whatever the dialog
                // decision above was.
                if (AppSettings2.getInstance().getAppSettings().isVideoUseIpUrl()) {
                    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = conn.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        DnsManager.onNetworkChanged(context);
                        int loadState = controller.loadState;
                    }
                }
            }
        }
    }
}
