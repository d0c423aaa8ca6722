package com.ss.android.common.event;

/**
 * The type of an EventBus event, named once as a constant and used to register and post.
 */
public class EventType extends EventBus.EventType {
    /**
     * Type identity comes from EventBus.EventType; name it once and use the same instance to
     * register and post.
     */
    public EventType(String name) {
        super(name);
    }
}
