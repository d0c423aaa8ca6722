/*
 * Shows the feed provider's pending tip on the fragment when its data changes, then clears the tip
 * so it is shown once. A message is shown only under refresh strategy 0. A detail is shown with
 * its count. If neither is set, the empty-result notice is shown.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.bytedance.common.databinding.OnDataChangedListener;
import com.ss.android.article.base.app.AppSettings2;

final class FeedNotifyRunnable implements OnDataChangedListener {

    private ArticleRecentFragment feedFragment;

    FeedNotifyRunnable(ArticleRecentFragment feedFragment) {

        this.feedFragment = feedFragment;
    }

    @Override
    public final void onDataChanged() {
        // Nothing is shown while the fragment's view is invalid, and the return skips the clearing
        // at the end, so the tip stays pending for a later change.
        if (!feedFragment.isViewValid()) {
            return;
        }

        // The tip is also left pending while events are still buffered, because the reset below is
        // skipped as well.
        if (feedFragment.mFeedDataProvider.tipInfo.get() == null
            || this.feedFragment.mFeedDataProvider.eventsBuffered) {
            return;
        }

        if (feedFragment.mFeedDataProvider.tipInfo.get().message != null) {
            // Under any refresh strategy other than 0 the message is dropped, since the tip is
            // still cleared below.
            if (AppSettings2.getInstance().getAbSettings().getRefreshStrategy() == 0) {
                feedFragment
                    .showNotify(feedFragment.mFeedDataProvider.tipInfo.get().message, true);
            }
        } else if (feedFragment.mFeedDataProvider.tipInfo.get().detail != null) {
            feedFragment.
                showNotify(feedFragment.mFeedDataProvider.tipInfo.get().detail, false,
                    feedFragment.mFeedDataProvider.tipInfo.get().count);
        } else {
            // Reached only when both message and tip are null: the empty-result tip shows the
            // default text.
            feedFragment
                .showNotify(feedFragment.mFeedDataProvider.tipInfo.get().detail,
                    feedFragment.mFeedDataProvider.tipInfo.get().showEmpty);
        }
        // Clearing consumes the tip, so later change callbacks return early at the null check
        // until a new tip is set.
        feedFragment.mFeedDataProvider.tipInfo.set(null);
    }
}
