/*
 * Serializable event holding one public success flag set by its constructor.
 */
package com.ss.android.account.bus.event;

import java.io.Serializable;

public class QueryContactEvent implements Serializable {
    public boolean success;

    public QueryContactEvent(boolean success) {
        this.success = success;
    }
}
