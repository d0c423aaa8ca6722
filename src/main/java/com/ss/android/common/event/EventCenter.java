package com.ss.android.common.event;

/**
 * Posts an event on the app's EventBus (main thread only).
 */
public final class EventCenter {
    private EventCenter() {
    }

    /**
     * params reach the listeners unchanged and in the same order.
     */
    public static void post(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
