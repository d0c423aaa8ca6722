/*
 * Static pass-through to EventBus: register, unregister and post each forward their arguments
 * unchanged, so they act on the same registrations that CallbackCenter's methods do.
 */
package com.ss.android.common.callback;

import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;

/**
 * Registers listeners per event type on the app's EventBus (main thread only).
 */
public final class EventCenter {
    private EventCenter() {
    }

    public static void register(EventBus.EventType type, EventListener listener) {
        EventBus.register(type, listener);
    }

    public static void unregister(EventBus.EventType type, EventListener listener) {
        EventBus.unregister(type, listener);
    }

    public static void post(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
