/*
 * Dialog button listener that only logs a "video"/"net_alert_cancel" event with the group and item
 * ids captured at construction. It changes no setting.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class NetAlertCancelListener implements DialogInterface.OnClickListener {

    private Context context;
    private long groupId;
    private long itemId;

    NetAlertCancelListener(Context context, long groupId, long itemId) {
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.onEvent(context, "video", "net_alert_cancel", groupId, itemId);
    }
}
