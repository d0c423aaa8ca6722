/*
 * Unpacks JSON commands carried in handler messages and passes each one to the listeners
 * registered on the dispatcher given at construction.
 */
package com.ss.android.command;

import android.os.Message;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;

import java.util.List;

import org.json.JSONObject;

final class CommandHandler implements MessageHandler.HandlerCallback {
    private CommandDispatcher dispatcher;

    CommandHandler(CommandDispatcher commandDispatcher) {
        this.dispatcher = commandDispatcher;
    }

    @Override
    public final void handleMsg(Message message) {
        try {
            CommandDispatcher commandDispatcher = this.dispatcher;
            // Messages with any other code fall through and are ignored.
            if (message.what == 104) {
                try {
                    // If obj is not a JSONObject, the cast throws and is only logged in debug
                    // builds. The opt calls give defaults for missing keys: 0 for "i", an empty
                    // string for "t" and null for "p".
                    JSONObject json = (JSONObject) message.obj;
                    long optLong = json.optLong("i");
                    String optString = json.optString("t");
                    JSONObject optJSONObject = json.optJSONObject("p");
                    List<CommandDispatcher.MessageCallback> listeners = commandDispatcher.commandListeners;
                    if (listeners != null) {
                        // The catch is outside the loop, so a listener that throws stops delivery
                        // to the listeners after it.
                        for (CommandDispatcher.MessageCallback callback : listeners) {
                            callback.onCommandReceive(optLong, optString, optJSONObject);
                        }
                    }
                } catch (Exception e) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.warnWithTag("CommandDispatcher", "onCommandReceive exception: " + e);
                    }
                }
            }
        } catch (Exception e2) {
        }
    }
}
