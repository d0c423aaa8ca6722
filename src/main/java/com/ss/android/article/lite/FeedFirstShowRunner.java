/*
 * Runs a task at most once, on whichever comes first: a FeedVisibilityEvent from EventBus or any
 * message on its handler. The done flag makes the later trigger a no-op.
 */
package com.ss.android.article.lite;

import android.os.Handler;

import com.ss.android.article.base.feature.feedlist.FeedListAdapter;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;

public final class FeedFirstShowRunner {
    Handler handler;
    private Runnable task;
    private boolean done;

    public FeedFirstShowRunner(Runnable task) {
        this.task = task;
        this.handler = new FeedRunnerHandler(this);
    }

    final void runOnce() {
        if (!this.done) {
            // Unregisters before running the task, and done is set only after the task returns.
            EventBus.unregister(this);
            this.task.run();
            this.done = true;
        }
    }

    @Subscriber
    public final void onFeedFirstShow(FeedListAdapter.FeedVisibilityEvent event) {
        this.handler.removeMessages(0);
        this.runOnce();
    }
}
