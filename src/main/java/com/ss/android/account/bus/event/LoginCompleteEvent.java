package com.ss.android.account.bus.event;

/** Message bus event: A login finished successfully. */
public class LoginCompleteEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public LoginCompleteEvent() {
    }
}
