package com.ss.android.command.listener;

import org.json.JSONObject;

/**
 * Handles a command the server sent: its id, its type (uri) and its params.
 */
public interface CommandListener {
    /**
     * logId, uri and params are the command's "i", "t" and "p".
     */
    void handleUpdate(long logId, String uri, JSONObject params);
}
