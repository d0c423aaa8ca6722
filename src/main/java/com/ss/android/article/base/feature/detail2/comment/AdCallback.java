/*
 * Routes EventListener callbacks from header rows to CommentListAdapter.handleAdAction, passing
 * the arguments through and returning its null result.
 */
package com.ss.android.article.base.feature.detail2.comment;

import com.ss.android.common.event.EventListener;

final class AdCallback implements EventListener {

    private CommentListAdapter adapter;

    AdCallback(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object onCallback(Object... args) {
        return adapter.handleAdAction(args);
    }
}
