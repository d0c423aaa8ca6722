/*
 * Logs a net_alert_cancel event in the video category, with the item and media ids, when its
 * dialog button is clicked. It changes no playback or setting.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class NetAlertCancelListener implements DialogInterface.OnClickListener {
    private Context context;
    private long itemId;

    private long mediaId;

    NetAlertCancelListener(Context context, long itemId, long mediaId) {
        this.context = context;
        this.itemId = itemId;
        this.mediaId = mediaId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventLogger.onEventWithValues(this.context, "video", "net_alert_cancel", this.itemId, this.mediaId);
    }
}
