package com.ss.android.article.base.feature.feed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the deferred load of a feed cell on the main thread: a message reloads the cell when it
 * still has deferred work.
 */
public final class DeferredLoadHandler extends Handler {
    private final PagedFeed item;

    public DeferredLoadHandler(PagedFeed item) {
        // Bound to the main looper, so a message sent from any thread reloads the cell on the UI
        // thread.
        super(Looper.getMainLooper());
        this.item = item;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message that arrives after the deferred work is done does nothing.
        if (item.hasMore()) {
            item.reload();
        }
    }
}
