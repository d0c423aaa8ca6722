/*
 * Runs a comment request off the main thread through CommentFetchTask. It hands the request and
 * its Boolean outcome to the listener that the owning DetailLoader holds weakly.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.common.load.AsyncLoader.LoaderCallback;

final class ActionCallback implements LoaderCallback {
    private DetailLoader loader;

    ActionCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        return CommentFetchTask.fetchComments(this.loader.context, (CommentRequest) arg1);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        // The background result is unboxed here as the success flag for onActionResult.
        Boolean booleanValue = (Boolean) arg3;
        // The listener is weakly held, so if it has been collected the outcome is dropped.
        DetailLoader.DetailLoadListener listener = this.loader.listenerRef.get();
        if (listener != null) {
            listener.onActionResult((CommentRequest) arg1, booleanValue.booleanValue());
        }
    }
}
