/*
 * Delivers finished ItemQuery objects to a QueryCallback on the main thread. Worker threads such
 * as QueryThread send messages here, and handleMessage maps what 1 to success and anything else to
 * failure.
 */
package com.ss.android.essay.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.essay.base.model.ItemQuery;

import java.lang.ref.WeakReference;

/** Hands a finished query to its callback on the main thread (what 1 success, 0 failure). */
public class QueryCallbackHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep the callback alive; once it has been collected,
     * results are silently dropped.
     */
    private final WeakReference<QueryCallback> callbackRef;

    public QueryCallbackHandler(QueryCallback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        QueryCallback callback = callbackRef.get();
        // Messages whose obj is not an ItemQuery are ignored.
        if (callback != null && msg.obj instanceof ItemQuery) {
            callback.onQueryFinished(msg.what == 1, (ItemQuery) msg.obj);
        }
    }
}
