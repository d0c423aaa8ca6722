package com.ss.android.common.callback;

import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;

/**
 * Adds and removes callbacks per event type and notifies them, on the app's EventBus (main thread
 * only).
 */
public final class CallbackCenter {
    private CallbackCenter() {
    }

    /**
     * The listener gets events only of this type; remove it with the same type and instance.
     */
    public static void addCallback(EventBus.EventType type, EventListener listener) {
        EventBus.register(type, listener);
    }

    public static void removeCallback(EventBus.EventType type, EventListener listener) {
        EventBus.unregister(type, listener);
    }

    /**
     * params reach each listener exactly as passed, in the same order.
     */
    public static void notifyCallback(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
