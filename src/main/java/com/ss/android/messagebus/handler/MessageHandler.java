/*
 * Contract for delivering one event to a subscription.
 */
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

public interface MessageHandler {
    void dispatch(Subscription message, Object event);
}
