package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

/**
 * Calls the subscriber on the posting thread.
 */
public class SyncMessageHandler implements MessageHandler {
    @Override
    public void dispatch(Subscription message, Object event) {
        // A null subscription or event is ignored. Otherwise the call finishes before dispatch
        // returns.
        if (message != null && event != null) {
            message.invoke(event);
        }
    }
}
