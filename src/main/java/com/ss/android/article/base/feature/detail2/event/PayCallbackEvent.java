package com.ss.android.article.base.feature.detail2.event;

/** Posted on the message bus when a reward payment ends; status 0 means paid. */
public final class PayCallbackEvent {
    /**
     * Any value other than 0 means the payment did not complete.
     */
    public final int status;

    public PayCallbackEvent(int status) {
        this.status = status;
    }
}
