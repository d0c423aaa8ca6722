/*
 * Keeps one process-wide list of command callbacks and moves each incoming command onto the main
 * looper as message 104, which the callback object handles. CommandListener objects are adapted to
 * MessageCallback wrappers that are kept in a map, so unregistering removes the same wrapper
 * object that was added.
 */
package com.ss.android.command;

import android.os.Looper;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.command.listener.CommandListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the commands the server sends ({"i": id, "t": type, "p": params}) to the registered
 * listeners, on the main thread.
 */
public final class CommandDispatcher {
    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    /** Receives every command. */
    public interface MessageCallback {
        void onCommandReceive(long id, String type, JSONObject params);
    }

    /**
     * A copy-on-write list lets callbacks be added or removed while another thread iterates a
     * snapshot of it.
     */
    final List<MessageCallback> commandListeners = new CopyOnWriteArrayList<MessageCallback>();
    /** The callback that register(CommandListener) made for each listener. */
    private final Map<CommandListener, MessageCallback> wrappers = new HashMap<CommandListener, MessageCallback>();
    private final CommandHandler callback = new CommandHandler(this);
    private WeakHandler handler;

    private CommandDispatcher() {
    }

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Null callbacks and callbacks already registered are ignored.
     */
    public void register(MessageCallback listener) {
        if (listener != null && !commandListeners.contains(listener)) {
            commandListeners.add(listener);
        }
    }

    public void unregister(MessageCallback listener) {
        commandListeners.remove(listener);
    }

    /** Registers a command listener (told through handleUpdate), once. */
    public synchronized void register(final CommandListener listener) {
        if (listener == null || wrappers.containsKey(listener)) {
            return;
        }
        MessageCallback wrapper = new MessageCallback() {
            @Override
            public void onCommandReceive(long id, String type, JSONObject params) {
                listener.handleUpdate(id, type, params);
            }
        };
        wrappers.put(listener, wrapper);
        register(wrapper);
    }

    public synchronized void unregister(CommandListener listener) {
        // An unknown listener yields null from the map, and removing null leaves the list
        // unchanged, since register never adds null.
        unregister(wrappers.remove(listener));
    }

    public void dispatch(JSONObject command) {
        if (command == null) {
            return;
        }
        // The handler is made on the first dispatch, under the lock, so concurrent first calls
        // share one instance.
        synchronized (this) {
            if (handler == null) {
                handler = new WeakHandler(Looper.getMainLooper(), callback);
            }
        }
        handler.obtainMessage(104, command).sendToTarget();
    }
}
