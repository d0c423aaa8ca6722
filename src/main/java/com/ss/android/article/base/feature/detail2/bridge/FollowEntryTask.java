/*
 * Background task started by DetailJsBridge.onRelationResult that records, through
 * ArticleDbHelper.setSubscribed, whether the media entry with the given id is now followed.
 */
package com.ss.android.article.base.feature.detail2.bridge;

import android.content.Context;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;

final class FollowEntryTask implements Runnable {
    private DetailJsBridge bridge;
    private long entryId;
    private boolean following;

    FollowEntryTask(DetailJsBridge bridge, long entryId, boolean following) {
        this.bridge = bridge;
        this.entryId = entryId;
        this.following = following;
    }

    @Override
    public void run() {
        try {
            // Does nothing once the bridge's context is gone, and swallows exceptions so the
            // thread ends quietly.
            if (bridge.contextRef != null && bridge.contextRef.get() != null) {
                ArticleDbHelper.getInstance(bridge.contextRef.get()).setSubscribed(
                        EntryItem.obtain(entryId), following);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
