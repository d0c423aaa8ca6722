/*
 * Handles confirmation of the mobile-network alert. It sets allowMobilePlay on the fragment's app
 * data, starts the video at once, and logs the confirmation with the ad and group ids captured
 * when the listener was built.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class NetAlertDialogListener implements DialogInterface.OnClickListener {

    private Context context;

    private VideoDetailFragment fragment;

    private long adId;

    private long groupId;

    NetAlertDialogListener(VideoDetailFragment fragment, Context context, long adId, long groupId) {
        this.fragment = fragment;
        this.context = context;
        this.adId = adId;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.appData.allowMobilePlay = true;
        fragment.playVideoNow();
        EventLogger.onEvent(context, "video", "net_alert_confirm", adId, groupId);
    }

}
