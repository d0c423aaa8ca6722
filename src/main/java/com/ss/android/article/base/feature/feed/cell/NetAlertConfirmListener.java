/*
 * Dialog button listener that allows mobile-network playback in the owner's appSettings, reapplies
 * the owner's footer theme and logs "net_alert_confirm" with the group and item ids captured at
 * construction.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class NetAlertConfirmListener implements DialogInterface.OnClickListener {

    private VideoFeedCell owner;
    private Context context;
    private long groupId;
    private long itemId;

    NetAlertConfirmListener(VideoFeedCell owner, Context context, long groupId, long itemId) {
        this.owner = owner;
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set first, so applyFooterTheme already runs with mobile playback allowed.
        owner.appSettings.allowMobilePlay = true;
        owner.applyFooterTheme();
        EventLogger.onEvent(context, "video", "net_alert_confirm",
                groupId, itemId);
    }
}
