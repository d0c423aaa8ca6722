/*
 * Adapts CommentListAdapter to EventListener: each onCallback passes all its arguments to
 * handleItemAction and returns that method's result, which is always null.
 */
package com.ss.android.article.base.feature.detail2.comment;

import com.ss.android.common.event.EventListener;

final class ActionCallback implements EventListener {

    private CommentListAdapter adapter;

    ActionCallback(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object onCallback(Object... args) {
        return adapter.handleItemAction(args);
    }
}
