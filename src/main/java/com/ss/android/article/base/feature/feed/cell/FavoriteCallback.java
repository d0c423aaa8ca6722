/*
 * Listens for events passed as [code, subject, registry] and acts only when the registry is this
 * cell's actionRegistry. Code 1 logs a favorite for the cell's item and code 2 an unfavorite; code
 * 3 logs a press of the media account's button. After each log it calls EventBus.abortDispatch.
 * The method returns null in every case.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;

final class FavoriteCallback implements EventListener {
    private ArticleFeedCell holder;

    FavoriteCallback(ArticleFeedCell ArticleFeedCell) {
        holder = ArticleFeedCell;
    }

    @Override public final Object onCallback(Object... objects) {
        // Null or fewer than three arguments are ignored.
        if (objects == null) return null;
        if (objects.length < 3) return null;
        try {
            int n = (Integer) objects[0];
            Object obj = objects[1];
            Object obj2 = objects[2];
            // Events tagged with another registry are ignored, and abortDispatch is not called for
            // them.
            if (obj2 != holder.actionRegistry) return null;
            switch (n) {
                case 1: {
                    if (obj != holder.feedItem4) return null;
                    EventLogger.logEvent(holder.context, "xiangping", "video_list_favorite");
                    // abortDispatch is called only after the subject matched and the event was
                    // logged.
                    EventBus.abortDispatch();
                    return null;
                }
                case 2: {
                    if (obj == holder.feedItem4) {
                        EventLogger.logEvent(holder.context, "xiangping", "video_list_unfavorite");
                        EventBus.abortDispatch();
                        return null;
                    }
                    return null;
                }
                case 3: {
                    // Code 3 compares the subject with the item's media account, not with the item
                    // itself.
                    if (holder.feedItem4.mediaInfo != obj) return null;
                    EventLogger.logEvent(holder.context, "xiangping", "video_list_pgc_button");
                    EventBus.abortDispatch();
                    return null;
                }
            }
        } catch (Exception exception) {
            if (!LogUtil.isDebugEnabled()) return null;
            exception.printStackTrace();
            return null;
        }
        return null;
    }
}
