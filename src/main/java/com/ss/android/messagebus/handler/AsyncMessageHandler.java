/*
 * Delivers events off the caller's thread. The constructor starts a dedicated HandlerThread. Each
 * dispatch posts an AsyncDispatchTask to that thread, and the task later calls the shared
 * synchronous handler. Events therefore run one at a time, in the order they were posted.
 */
package com.ss.android.messagebus.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ss.android.messagebus.Subscription;

public class AsyncMessageHandler implements MessageHandler {
    MessageHandler syncHandler = new SyncMessageHandler();
    private AsyncHandlerThread asyncThread = new AsyncHandlerThread(AsyncMessageHandler.class.getSimpleName());

    final class AsyncHandlerThread extends HandlerThread {
        Handler handler;

        public AsyncHandlerThread(String name) {
            super(name);
        }

        @Override // android.os.HandlerThread
        public final synchronized void start() {
            super.start();
            this.handler = new Handler(getLooper());
        }
    }

    public AsyncMessageHandler() {
        this.asyncThread.start();
    }

    @Override // com.ss.android.messagebus.handler.MessageHandler
    public final void dispatch(Subscription message, Object event) {
        AsyncHandlerThread asyncThread = this.asyncThread;
        AsyncDispatchTask asyncDispatchTask = new AsyncDispatchTask(this, message, event);
        // handler stays null until start has run; in that case the event is only logged and never
        // delivered.
        if (asyncThread.handler == null) {
            Log.d("AsyncMessageHandler", "mAsyncHandler == null, please call start() first.");
        } else {
            asyncThread.handler.post(asyncDispatchTask);
        }
    }
}
