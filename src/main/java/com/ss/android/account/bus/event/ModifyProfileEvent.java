package com.ss.android.account.bus.event;

/** Message bus event: The user's profile was changed. */
public class ModifyProfileEvent {
    /**
     * Carries no data; subscribers act on the event type alone.
     */
    public ModifyProfileEvent() {
    }
}
