package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnDataChangedListener;
import com.ss.android.article.base.app.AppSettings2;

/**
 * Turns a pending notice on the feed data provider into an on-screen message once data changes,
 * then clears it so it shows at most once.
 */
final class FeedNotifyRunnable implements OnDataChangedListener {

    private ArticleRecentFragment feedFragment;

    FeedNotifyRunnable(ArticleRecentFragment feedFragment) {

        this.feedFragment = feedFragment;
    }

    @Override
    public final void onDataChanged() {
        if (!feedFragment.isViewValid()) {
            return;
        }

        // Nothing to show, or notices are held back; the pending value stays set so a later change
        // can still show it.
        if (feedFragment.mFeedDataProvider.pendingNotify.get() == null
            || this.feedFragment.mFeedDataProvider.notifySuppressed) {
            return;
        }

        if (feedFragment.mFeedDataProvider.pendingNotify.get().message != null) {
            final int count = feedFragment.mFeedDataProvider.pendingNotify.get().count;
            // A message notice is shown only under refresh strategy 0; under any other strategy it
            // is dropped, since the clear below still runs.
            if (AppSettings2.getInstance().getAbSettings().getRefreshStrategy() == 0) {
                feedFragment
                    .showNotify(feedFragment.mFeedDataProvider.pendingNotify.get().message, false, count > 0 ? count
                        : -1);
            }
        } else if (feedFragment.mFeedDataProvider.pendingNotify.get().tip != null) {
            feedFragment.
                showNotify(feedFragment.mFeedDataProvider.pendingNotify.get().tip);
        } else {
            // Reached only when both message and tip are null, so the message passed here is
            // always null.
            feedFragment
                .showNotify(feedFragment.mFeedDataProvider.pendingNotify.get().message,
                    feedFragment.mFeedDataProvider.pendingNotify.get().option);
        }
        feedFragment.mFeedDataProvider.pendingNotify.set(null);
    }
}
