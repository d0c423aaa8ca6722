/*
 * Dialog button listener that logs a "video"/"net_alert_cancel" event. The group and item ids are
 * fixed when the listener is created, so later changes to them are not reflected.
 */
package com.ss.android.article.base.feature.detail2.video;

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
