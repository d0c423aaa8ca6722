/*
 * Handles a tap on the author entry of a VideoFeedCell. If the article has a positive
 * videoSubjectId and the cellRef has a source open URL, it logs feed_enter_pgc with pgc 0 and
 * opens that URL. Otherwise, if the article has a media account with a positive id, it may log the
 * entry and then starts PgcActivity for that media. feedItem3 and cellRef must not be null.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

/**
 * VideoFeedCell中pgc入口的点击事件
 *
 */
final class PgcEnterClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    PgcEnterClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.feedItem3.videoSubjectId > 0 && (!android.support.a.a.AppHelpers.isEmpty(owner.cellRef.sourceOpenUrl))) {
            // log monitor
            JSONObject rawAd = new ErrorReporter()
                    .put("pgc", 0)
                    .put("video_subject_id", owner.feedItem3.videoSubjectId)
                    .jsonObject;
            // The event value here is 0, whereas the media branch passes the media id.
            EventLogger.onEvent(owner.context, "video", "feed_enter_pgc",
                    owner.feedItem3.groupId, 0, rawAd);
            UrlOpener.open(owner.context, owner.cellRef.sourceOpenUrl);
        } else {
            MediaAccount mediaAccount = owner.feedItem3.mediaInfo;
            if (mediaAccount != null && mediaAccount.mediaId > 0) {
                // log monitor
                boolean isAppointmentPgc = false;
                if (owner.cellRef.cellType == 7) {
                    isAppointmentPgc = true;
                }

                // Only cell types 7, 8, 9 and 12 log. Types 8, 9 and 12 clear the flag and fall
                // into case 7's logging, so they report pgc 1; for example, cell type 9 logs pgc 1
                // with the media id. Type 7 keeps the flag and reports pgc 0. Every other type
                // skips logging.
                switch (owner.cellRef.cellType) {
                    case 8:
                    case 9:
                    case 12:
                        isAppointmentPgc = false;
                    case 7:
                        // log monitor
                        JSONObject rawAd = new ErrorReporter()
                                .put("pgc", isAppointmentPgc? 0: 1)
                                .put("video_subject_id", owner.feedItem3.videoSubjectId)
                                .jsonObject;
                        EventLogger.onEvent(owner.context, "video", "feed_enter_pgc",
                                owner.feedItem3.groupId, mediaAccount.mediaId, rawAd);
                    default:
                        break;
                }

                // Starts PgcActivity for every media account with a positive id, whatever the cell
                // type, with the source "video_feed_author".
                PgcActivity.start(owner.context, mediaAccount.mediaId,
                        owner.feedItem3.itemId, "video_feed_author", 0);
            }
        }
    }
}
