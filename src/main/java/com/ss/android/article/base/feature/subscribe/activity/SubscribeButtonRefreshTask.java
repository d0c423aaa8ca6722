/*
 * Background task that writes the button's entry and its current subscribed flag to the article
 * database; any exception from the write is caught and ignored.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;

final class SubscribeButtonRefreshTask implements Runnable {
    private SubscribeButton button;

    SubscribeButtonRefreshTask(SubscribeButton buttonRef) {
        button = buttonRef;
    }

    @Override
    public final void run() {
        try {
            ArticleDbHelper.getInstance(button.getContext()).setSubscribed(button.entryItem, button.entryItem.isSubscribed());
        } catch (Exception e) {
        }
    }
}
