// Stands in for the maker's weak-reference handler (com.bytedance.common.utility.collection):
// a Handler that passes each message to a callback it holds weakly, so a finished screen is not
// kept alive by its pending messages.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    public interface HandlerCallback {
        void handleMsg(Message msg);
    }

    /** Other names the code gives the same callback. */
    public interface Callback extends HandlerCallback {
    }

    public interface MessageListener extends HandlerCallback {
    }

    public interface IHandler extends HandlerCallback {
    }

    private final WeakReference<HandlerCallback> callbackRef;

    public MessageHandler(HandlerCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public MessageHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
