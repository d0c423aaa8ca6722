/*
 * Handler that forwards each message on its looper to a listener held only weakly, so the handler
 * does not keep the listener alive.
 */
package com.ss.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PlayerHandler extends Handler {

    public interface MessageListener {

        void onMessage(Message msg);
    }

    private WeakReference<MessageListener> listener;

    public PlayerHandler(final Looper looper, final MessageListener listener) {
        super(looper);
        this.listener = new WeakReference<MessageListener>(listener);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final MessageListener listener = this.listener.get();
        // Messages that arrive after the listener was collected are dropped, and so are null
        // messages.
        if ((listener == null) || (msg == null)) {
            return;
        }
        listener.onMessage(msg);
    }
}
