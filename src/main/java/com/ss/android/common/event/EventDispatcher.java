package com.ss.android.common.event;

/**
 * Dispatches an event to the listeners registered on the app's EventBus (main thread only).
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    /**
     * The same as EventBus.post: every listener of type gets the params.
     */
    public static void dispatch(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
