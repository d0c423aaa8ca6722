/*
 * Handles the confirm button of a network alert. It allows mobile playback on the fragment's
 * appData, starts the video for the stored item key, then logs net_alert_confirm in the video
 * category with the item and media ids. The allowMobilePlay flag stays set after this click.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class NetAlertConfirmListener implements DialogInterface.OnClickListener {
    private Context context;
    private NewArticleDetailFragment fragment;
    private String itemKey;
    private long itemId;
    private long mediaId;
    NetAlertConfirmListener(NewArticleDetailFragment newArticleDetailFragment, String key, Context context, long id, long mediaid) {
        this.fragment = newArticleDetailFragment;
        this.itemKey = key;
        this.context = context;
        this.itemId = id;
        this.mediaId = mediaid;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The mobile-play setting is set before playback so the player sees it while the video starts.
        this.fragment.appData.allowMobilePlay = true;
        this.fragment.playVideo(this.itemKey);
        EventLogger.onEventWithValues(this.context, "video", "net_alert_confirm", this.itemId, this.mediaId);
    }
}
