package com.ss.android.account.bus.event;

/** Message bus event: The account logged out. */
public class LogoutEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public LogoutEvent() {
    }
}
