/*
 * Handles clicks on a feed cell's author area. If the item has a video subject and a source URL,
 * that URL is opened. Otherwise, if the item has a media account with a positive id, that
 * account's page is opened. For video styles 7, 8 and 9 a feed_enter_pgc event is logged first.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class AuthorClickListener implements View.OnClickListener {
    private ArticleFeedCell holder;

    AuthorClickListener(ArticleFeedCell ArticleFeedCell) {
        holder = ArticleFeedCell;
    }

    @Override public final void onClick(View view) {
        // Needs both a positive videoSubjectId on feedItem4 and a non-empty sourceOpenUrl on
        // feedItem; otherwise the media account path is tried.
        if (holder.feedItem4.videoSubjectId > 0L && !android.support.a.a.AppHelpers.isEmpty(holder.feedItem.sourceOpenUrl)) {
            UrlOpener.open(holder.context, holder.feedItem.sourceOpenUrl);
        } else {
            MediaAccount mediaAccount = holder.feedItem4.mediaInfo;
            // With no media account, or an id of 0 or less, the click does nothing.
            if (mediaAccount != null && mediaAccount.mediaId > 0L) {
                // Only style 7 leaves bl true. Styles 8 and 9 set it false and fall into the
                // logging case, so the "pgc" payload value is 0 for style 7 and 1 for styles 8 and
                // 9.
                boolean bl = holder.feedItem.videoStyle == 7;
                switch (holder.feedItem.videoStyle) {
                    case 8: 
                    case 9: {
                        bl = false;
                        // falls through
                    }
                    case 7: {
                        JSONObject jSONObject = new ErrorReporter().buildPayload("pgc", bl ? 0 : 1).json;
                        EventLogger.logEvent(holder.context, "video", "feed_enter_pgc", holder.feedItem4.groupId, mediaAccount.mediaId, jSONObject);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Runs for every video style, whether or not an event was logged above.
                PgcActivity.start(holder.context, mediaAccount.mediaId, holder.feedItem4.itemId, "video_feed_author", 0);
            }
        }
    }
}
