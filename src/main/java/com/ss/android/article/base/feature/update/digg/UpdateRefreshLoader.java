/*
 * Background callback for the manager's refresh loader. It refetches a post that is already held,
 * sending that post's modify time, and applies the result only when both copies exist and their
 * ids match. A deleted result flags the held post and tells change listeners. Otherwise the fresh
 * data is merged into the cache, copied into the held post, queued for saving and announced to
 * update listeners.
 */
package com.ss.android.article.base.feature.update.digg;

import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.common.load.AsyncLoader;

final class UpdateRefreshLoader implements AsyncLoader.LoaderCallback<Long, FeedPost, Integer, Void, FeedPost> {

    private UpdateItemManager manager;

    UpdateRefreshLoader(UpdateItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final FeedPost loadInBackground(Long param1, FeedPost update, Integer source) {
        // A null held post gives a null result without a network call.
        return update == null ? null : UpdateItemManager.fetchItemDetail(update.id, update, source);
    }

    @Override
    public final void onLoaded(Long param1, FeedPost update, Integer param3, FeedPost fresh) {
        UpdateItemManager manager = this.manager;
        // fetchItemDetail builds the post from the id in the response, so this check drops results
        // that belong to another post.
        if (update != null && fresh != null && update.id == fresh.id) {
            if (fresh != null && fresh.delete) {
                update.delete = true;
                manager.markItemDeleted(fresh.id);
            } else {
                FeedHolder<FeedPost> entry = manager.addItem(fresh);
                // The held post is stamped before the check, even if no data is copied into it
                // afterwards.
                update.refreshTime = System.currentTimeMillis();
                if (fresh.refreshTime > 0) {
                	update.copyFrom(fresh);
                    manager.postItemUpdate(update);
                    for (UpdateItemManager.UpdateItemListener listener : manager.updateListeners) {
                        if (listener != null) {
                            listener.onItemUpdated(update.id);
                        }
                    }
                }
            }
        }
    }
}
