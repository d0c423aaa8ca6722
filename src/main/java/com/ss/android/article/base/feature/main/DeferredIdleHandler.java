/*
 * Runs once when the message queue goes idle: it applies the activity's category list, then opens
 * any pending category. Returning false unregisters the handler.
 */
package com.ss.android.article.base.feature.main;

import android.os.MessageQueue;

final class DeferredIdleHandler implements MessageQueue.IdleHandler {

    private DeferredDrawListener owner;

    DeferredIdleHandler(DeferredDrawListener listener) {
        this.owner = listener;
    }

    @Override
    public final boolean queueIdle() {
        owner.mainActivity.applyCategoryList();
        owner.mainActivity.openPendingCategory();
        return false;
    }

}
