package com.ss.android.account.bus.event;

/** Message bus event: The account's login state or bound platforms were refreshed. */
public class AccountRefreshEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public AccountRefreshEvent() {
    }
}
