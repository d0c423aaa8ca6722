/*
 * Runnable that publishes a visible FeedVisibilityEvent on the message bus.
 */
package com.ss.android.article.base.feature.feedlist;

import com.ss.android.messagebus.BusProvider;

final class VisibleEventPoster implements Runnable {
    @Override
    public final void run() {
        BusProvider.post(new FeedListAdapter.FeedVisibilityEvent(true));
    }
}
