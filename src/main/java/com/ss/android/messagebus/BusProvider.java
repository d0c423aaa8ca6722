package com.ss.android.messagebus;

/**
 * The message bus under another name: the same subscribers as EventBus.
 */
public final class BusProvider {
    private BusProvider() {
    }

    /**
     * Every call goes straight to EventBus, so subscribers registered here also get posts made
     * through EventBus or MessageBus.
     */
    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
