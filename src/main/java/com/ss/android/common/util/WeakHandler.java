package com.ss.android.common.util;

import android.os.Looper;

import com.bytedance.common.utility.collection.MessageHandler;

/**
 * A handler that holds its callback weakly, so a pending message does not keep an activity alive.
 */
public class WeakHandler extends com.bytedance.common.utility.collection.WeakHandler {

    /**
     * Lets callers name the callback type from this package; it adds no methods.
     */
    public interface IHandler extends MessageHandler.HandlerCallback {
    }

    public WeakHandler(MessageHandler.HandlerCallback callback) {
        super(callback);
    }

    /**
     * Messages run on the given looper rather than the creating thread's.
     */
    public WeakHandler(Looper looper, MessageHandler.HandlerCallback callback) {
        super(looper, callback);
    }
}
