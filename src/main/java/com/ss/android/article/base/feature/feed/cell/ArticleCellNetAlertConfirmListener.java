/*
 * Handles the positive button of the mobile-data prompt built by tryPlayVideo. It allows mobile
 * playback in the shared app config, starts the cell's video through playVideo, and logs
 * net_alert_confirm with the ids fixed when the prompt was built.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

/**
 * {@link ArticleFeedCell#netAlertConfirmListener}
 */
final class ArticleCellNetAlertConfirmListener implements DialogInterface.OnClickListener {

    private ArticleFeedCell cell;
    private Context context;
    private long groupId;
    private long itemId;

    ArticleCellNetAlertConfirmListener(ArticleFeedCell cell, Context context, long groupId, long itemId) {
        this.cell = cell;
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Allows mobile play (the setting tryPlayVideo reads) before continuing the click, so the
        // prompt is not asked again.
        cell.appConfig.allowMobilePlay = true;
        // playVideo is called directly rather than tryPlayVideo, so the network checks are not run
        // again for this click.
        cell.playVideo();
        // Logs with the ids captured at construction, not the cell's current item.
        EventLogger.onEvent(context,  "video", "net_alert_confirm",
                groupId, itemId);
    }
}
