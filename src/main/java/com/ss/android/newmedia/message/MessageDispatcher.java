package com.ss.android.newmedia.message;

import android.content.Context;

/**
 * Hands messages to the push channel to show. No push channel ships with the app, so a message
 * handed over is only logged as dispatched.
 */
public class MessageDispatcher {
    private static volatile MessageDispatcher instance;
    private final Context context;

    private MessageDispatcher(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call wins; later contexts are ignored.
     */
    public static MessageDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher(context);
                }
            }
        }
        return instance;
    }

    public void dispatch(int messageId) {
        MessageShowHelper.logEvent(context, "news_push_dispatch", messageId, -1L, false);
    }
}
