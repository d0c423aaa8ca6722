/*
 * Runnable that carries one subscription and its event to the async handler's worker thread, where
 * run passes both to that handler's synchronous dispatcher.
 */
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

final class AsyncDispatchTask implements Runnable {
    private Subscription message;
    private AsyncMessageHandler owner;
    private Object payload;

    AsyncDispatchTask(AsyncMessageHandler owner, Subscription message, Object payload) {
        this.owner = owner;
        this.message = message;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the worker thread, so the subscriber executes there rather than on the thread
        // that called dispatch.
        this.owner.syncHandler.dispatch(this.message, this.payload);
    }
}
