package com.ss.android.common.notify;

import com.ss.android.common.event.EventBus;

/**
 * Notifies the listeners of an event type on the app's EventBus (main thread only).
 */
public final class EventNotifier {
    private EventNotifier() {
    }

    /**
     * The params go through as given. With none, an empty array is passed.
     */
    public static void dispatch(EventBus.EventType type, Object... params) {
        EventBus.post(type, params);
    }
}
