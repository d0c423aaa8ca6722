package com.ss.android.account.bus.event;

/** Message bus event: Back was pressed on the login screen while a fragment step is open. */
public class BackPressedEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public BackPressedEvent() {
    }
}
