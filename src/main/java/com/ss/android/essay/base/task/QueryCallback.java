package com.ss.android.essay.base.task;

import com.ss.android.essay.base.model.ItemQuery;

/** Told on the main thread when an essay list query finished. */
public interface QueryCallback {
    /**
     * Called also on failure with the same query, so its requestId can be matched.
     */
    void onQueryFinished(boolean success, ItemQuery query);
}
