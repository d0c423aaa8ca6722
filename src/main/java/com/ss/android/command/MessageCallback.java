package com.ss.android.command;

import org.json.JSONObject;

/**
 * What the network layer calls with the commands found in API answers: they go to the
 * CommandDispatcher.
 */
public final class MessageCallback {
    private static final MessageCallback INSTANCE = new MessageCallback();

    private MessageCallback() {
    }

    public static MessageCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Any thread may call this. The dispatcher moves the command to the main thread and drops a
     * null one.
     */
    public void onMessage(JSONObject command) {
        CommandDispatcher.getInstance().dispatch(command);
    }
}
