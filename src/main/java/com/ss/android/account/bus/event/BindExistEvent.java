package com.ss.android.account.bus.event;

/** Message bus event: The platform a bind was asked for is already bound to another account. */
public class BindExistEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public BindExistEvent() {
    }
}
