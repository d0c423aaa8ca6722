/*
 * Main-thread Handler that forwards query results to an ArticleQueryListener held weakly, so a
 * pending message does not keep the listener alive. Once the listener is collected, messages are
 * dropped.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class FeedHandler extends Handler {
    private final WeakReference<ArticleQueryListener> listenerRef;

    public FeedHandler(ArticleQueryListener listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message message) {
        ArticleQueryListener listener = listenerRef.get();
        if (listener != null) {
            // Message 10 reports isUp true and 11 reports false; 10012 goes to onQueryResult, and
            // any other code is ignored.
            if (message.what == 10 || message.what == 11) {
                ArticleQueryObj obj = (ArticleQueryObj) message.obj;
                listener.onQueryResultWithFlag(message.what == 10, obj);
            } else if (message.what == 10012) {
                listener.onQueryResult((ArticleQueryObj) message.obj);
            }
        }
    }

}
