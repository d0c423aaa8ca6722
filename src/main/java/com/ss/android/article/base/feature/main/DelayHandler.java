/*
 * Handles any message for FeedFirstShowHelper. If neither the feed nor the timeout has shown yet,
 * it sets uiShown first and then calls onTimeout, so the timeout fires at most once.
 */
package com.ss.android.article.base.feature.main;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler {

    private FeedFirstShowHelper owner;

    DelayHandler(FeedFirstShowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!owner.feedShown && !owner.uiShown) {
            owner.uiShown = true;
            owner.callback.onTimeout();
        }
    }
    
}
