/*
 * Reacts to screen-off and connectivity broadcasts for a VideoController. Screen off pauses the
 * video. A connectivity change is handled only while the controller has a context. It may pause
 * playback, show the no-wifi dialog and log events. When the video settings use IP URLs, it also
 * re-resolves addresses over HTTP DNS after the network type changes.
 */
package com.ss.android.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppBase;

/**
 * 
 * 视频播放中处理网络状态变化的广播接收者
 *
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

	private VideoController controller;
	
	NetworkChangeReceiver(final VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			controller.pauseVideo();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && controller.hasContext()) {
			NetworkType type = NetworkUtils.getNetworkType(context);
			// The dialog shows only on a mobile-type network, with no dialog already open and no
			// earlier confirmation through allowMobilePlay. WIFI and NONE never prompt.
			if ((controller.mMediaLayout != null && !controller.mMediaLayout.isNoWifiDialogShowing()) 
					&&
					!AppSettings2.getInstance().allowMobilePlay && type != NetworkType.WIFI
							&& type != NetworkType.NONE) {
                // The dialog gets the controller's stored context rather than the context passed
                // to the broadcast.
                Context hostActivity = controller.mContextRef.get();

                controller.pauseVideo();
                controller.mMediaLayout.showNoWifiNoticeDialog(hostActivity);
                // groupId falls back to 0 without an article. Live videos also log a live
                // network_hint event with the same id.
                EventLogger.onEvent(AppBase.getInstance(), "video", "net_alert_show",
                                 controller.mArticle != null ? controller.mArticle.groupId : 0, 0);
                if (controller.mIsLive) {
                    EventLogger.onEvent(AppBase.getInstance(), "live", "network_hint",
                                     controller.mArticle != null ? controller.mArticle.groupId : 0, 0);
                }
            }
			if (AppSettings2.getInstance().getVideoSettings().isVideoUseIpUrl()) {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Resolution is skipped while there is no active, connected network.
                if (info != null && info.isConnected()) {
                    // This uses the type value from the other NetworkUtils class and compares it
                    // with mPatchType, so resolution runs only when the type changes.
                    int networkType = com.bytedance.common.utility.NetworkUtils.getNetworkType(context).getValue();
                    if (networkType != controller.mPatchType) {
                        if (controller.mMediaPlayer != null) {
                            controller.mMediaPlayer.preResolveInetAddressesFormHttpDns(networkType);
                            // mPatchType is updated only when a player exists, so without a player
                            // a later change to the same type tries again.
                            controller.mPatchType = networkType;
                        }
                    }
                }
            }
		}
	}
}
