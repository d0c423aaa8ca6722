package com.ss.android.account.bus.event;

/** Message bus event: The login screen closed. */
public class AccountCloseEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public AccountCloseEvent() {
    }
}
