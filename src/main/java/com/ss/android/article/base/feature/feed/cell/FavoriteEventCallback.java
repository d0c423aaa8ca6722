/*
 * Listens to app events and turns favorite, unfavorite and pgc-button events into "xiangping"
 * stats events. The args are expected as type, target and source callback. An event is logged only
 * if its source is this cell's videoListCallback and its target is the cell's article, or for type
 * 3 the article's mediaInfo. abortDispatch is called only after such a match. Bad arguments are
 * caught, and their stack trace is printed only in debug builds.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.common.event.AppEventListener;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;

/**
 * 监听收藏、取消收藏及pgc按钮事件并上报统计
 *
 */
final class FavoriteEventCallback implements AppEventListener {
    private VideoFeedCell owner;

    FavoriteEventCallback(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final Object onCallback(Object... args) {
        // Calls with fewer than three arguments are ignored.
        if (args == null || args.length < 3) {
            return null;
        }
        try {
            // A null or non-Integer type throws here. The catch below absorbs it and the event is
            // skipped.
            int type = (Integer)args[0];
            Object category = args[1];
            Object callback = args[2];

            // Identity comparison: events raised through other cells' callbacks pass through
            // untouched.
            if (callback == owner.videoListCallback) {
                switch(type) {
                    case 1:
                        if (category == owner.feedItem3) {
                            EventLogger.onEvent(owner.context, "xiangping", "video_list_favorite");
                            EventBus.abortDispatch();
                        }
                        break;
                    case 2:
                        if (category == owner.feedItem3) {
                            EventLogger.onEvent(owner.context, "xiangping", "video_list_unfavorite");
                            EventBus.abortDispatch();
                        }
                        break;
                    case 3:
                        // Type 3 matches against the article's media account rather than the
                        // article itself. A null article throws, and the catch below absorbs it.
                        if (owner.feedItem3.mediaInfo == category) {
                            EventLogger.onEvent(owner.context, "xiangping", "video_list_pgc_button");
                            EventBus.abortDispatch();
                        }
                        break;
                    default: {
                        // do nothing
                    }
                }
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
