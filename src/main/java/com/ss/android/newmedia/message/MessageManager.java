/*
 * A lazily created, process-wide singleton that remembers which pushed message ids were opened and
 * logs "news_push_open" only for the first open of each id. The set lives in memory only, so it
 * starts empty in each new process.
 */
package com.ss.android.newmedia.message;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the ids of the pushed messages the user opened in this process, and logs each open once. */
public final class MessageManager {
    private static volatile MessageManager instance;
    private final Context context;
    private final Set<Integer> openedIds = Collections.synchronizedSet(new LinkedHashSet<Integer>());

    private MessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used; later
     * contexts are ignored.
     */
    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager(context);
                }
            }
        }
        return instance;
    }

    public void onMessageOpened(int msgId) {
        // add returns false for an id already present, so a repeat open, or any id of 0 or below,
        // logs nothing.
        if (msgId > 0 && openedIds.add(msgId)) {
            MessageShowHelper.logEvent(context, "news_push_open", msgId, -1L, false);
        }
    }

    public boolean isOpened(int msgId) {
        return openedIds.contains(msgId);
    }
}
