package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.article.base.feature.feed.ad.JsonCacheable;
import com.ss.android.common.event.EventListener;

/**
 * Gets the action picked in the more-actions dialog of a feed item; the pending item goes the
 * dislike way, and the pick is logged.
 */
final class MoreActionCallback implements EventListener {
    private ArticleListFragment feedActivity;

    MoreActionCallback(ArticleListFragment activity) {
        feedActivity = activity;
    }

    @Override
    public final Object onCallback(Object... args) {
        // A call without a feed item as its first argument is not a pick and is ignored.
        if (args == null || args.length == 0 || !(args[0] instanceof JsonCacheable)) {
            return null;
        }
        // The helper is created on first use, before the event is sent.
        feedActivity.ensureUgcEventHelper();
        feedActivity.mUgcEventHelper.sendEvent("click_more_action");
        // Without a pending item the pick is only logged.
        if (feedActivity.mPendingItem != null) {
            feedActivity.onDislikeClick(true);
        }
        return null;
    }
}
