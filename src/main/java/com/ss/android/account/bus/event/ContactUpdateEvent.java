/*
 * Event carrying one public success flag, fixed by its constructor and read by receivers.
 */
package com.ss.android.account.bus.event;

public final class ContactUpdateEvent {
    public boolean success;

    public ContactUpdateEvent(boolean success) {
        this.success = success;
    }
}
