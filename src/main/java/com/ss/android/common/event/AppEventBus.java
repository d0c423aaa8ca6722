package com.ss.android.common.event;

/**
 * Register, unregister and post on the app's EventBus (main thread only).
 */
public final class AppEventBus {
    private AppEventBus() {
    }

    /**
     * The listener gets events of this type only.
     */
    public static void register(EventBus.EventType type, EventListener listener) {
        EventBus.register(type, listener);
    }

    public static void unregister(EventBus.EventType type, EventListener listener) {
        EventBus.unregister(type, listener);
    }

    /**
     * The params reach the listeners as passed.
     */
    public static void post(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
