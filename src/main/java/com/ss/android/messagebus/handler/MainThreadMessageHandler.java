/*
 * Delivers every event on the UI thread by posting a MainThreadDispatchTask to a main-looper
 * Handler. It returns at once, even when dispatch is called from the main thread.
 */
package com.ss.android.messagebus.handler;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.messagebus.Subscription;

public final class MainThreadMessageHandler implements MessageHandler {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    SyncMessageHandler syncHandler = new SyncMessageHandler();

    @Override // com.ss.android.messagebus.handler.MessageHandler
    public final void dispatch(Subscription message, Object event) {
        this.mainHandler.post(new MainThreadDispatchTask(this, message, event));
    }
}
