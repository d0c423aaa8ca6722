package com.ss.android.account.bus.event;

/** Message bus event: The account was signed in on another device; the session ended. */
public class DupLoginEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public DupLoginEvent() {
    }
}
