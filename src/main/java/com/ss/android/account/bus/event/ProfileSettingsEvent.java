package com.ss.android.account.bus.event;

/** Message bus event: A new account should fill in its profile. */
public class ProfileSettingsEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public ProfileSettingsEvent() {
    }
}
