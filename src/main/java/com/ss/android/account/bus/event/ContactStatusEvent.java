/*
 * Event carrying one public success flag set at construction.
 */
package com.ss.android.account.bus.event;

public final class ContactStatusEvent {
    public boolean success;

    public ContactStatusEvent(boolean success) {
        this.success = success;
    }
}
