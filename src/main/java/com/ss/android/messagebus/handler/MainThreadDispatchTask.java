/*
 * Runnable that carries one subscription and its event onto the main thread, where run hands them
 * to the owning handler's synchronous dispatcher.
 */
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

final class MainThreadDispatchTask implements Runnable {
    private Subscription message;
    private MainThreadMessageHandler owner;
    private Object payload;

    MainThreadDispatchTask(MainThreadMessageHandler owner, Subscription message, Object payload) {
        this.owner = owner;
        this.message = message;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.syncHandler.dispatch(this.message, this.payload);
    }
}
