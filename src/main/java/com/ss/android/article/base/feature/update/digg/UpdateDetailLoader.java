/*
 * Background callback for the manager's detail loader. It fetches a post by id off the main thread
 * and drops any result without a refresh time. On delivery it either marks the post deleted or
 * merges it into the item cache, stamps it, queues it for saving and tells every update listener.
 */
package com.ss.android.article.base.feature.update.digg;

import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.common.load.AsyncLoader;

final class UpdateDetailLoader implements AsyncLoader.LoaderCallback<Long, Integer, Void, Void, FeedPost> {

    private UpdateItemManager manager;

    UpdateDetailLoader(UpdateItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final FeedPost loadInBackground(Long id, Integer source, Void param3) {
        FeedPost update = null;
        if (id != null && id > 0) {
            update = UpdateItemManager.fetchItemDetail(id, null, source);
            // fetchItemDetail stamps a refresh time on every post it builds, so zero or less means
            // no usable result.
            if (update == null || update.refreshTime <= 0) {
                update = null;
            }
        }
        return update;
    }

    @Override
    public final void onLoaded(Long id, Integer param2, Void param3, FeedPost result) {
        UpdateItemManager manager = this.manager;
        long updateId = id != null? id.longValue() : 0;
        if (updateId > 0) {
            if (result != null && result.delete) {
                manager.markItemDeleted(updateId);
            } else {
                FeedHolder<FeedPost> entry = null;
                if (result != null) {
                    entry = manager.addItem(result);
                }
                if (entry != null) {
                    entry.item.refreshTime = System.currentTimeMillis();
                    manager.postItemUpdate(entry.item);
                }
                // Listeners are told even when entry is null, so they learn that the load ended
                // without data.
                for (UpdateItemManager.UpdateItemListener listener : manager.updateListeners) {
                    if (listener != null) {
                        listener.onItemLoaded(updateId, entry);
                    }
                }
            }
        }
    }
}
