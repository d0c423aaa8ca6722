/*
 * Handler bound to the constructing thread's looper. It sends every message, whatever its what
 * value, to the runner's runOnce.
 */
package com.ss.android.article.lite;

import android.os.Handler;
import android.os.Message;

final class FeedRunnerHandler extends Handler {
    private FeedFirstShowRunner runner;

    FeedRunnerHandler(FeedFirstShowRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.runner.runOnce();
    }
}
