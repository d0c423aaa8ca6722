/*
 * Logs net_alert_cancel under the video category when the mobile-data playback prompt from
 * tryPlayVideo is closed with its negative button. Nothing else changes, so the video is not
 * played.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

/**
 * {@link ArticleFeedCell#netAlertCancelListener}
 */
final class ArticleCellNetAlertCancelListener implements DialogInterface.OnClickListener  {

    private Context context;
    private long groupId;
    private long itemId;

    /**
     * tryPlayVideo passes the article's group id and the cell's adId here, each -1 when the ref or
     * article is missing.
     */
    ArticleCellNetAlertCancelListener(Context context, long groupId, long itemId) {
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only logs; the ids are fixed when the dialog is built.
        EventLogger.onEvent(context,
                "video", "net_alert_cancel", groupId, itemId);
    }
}
