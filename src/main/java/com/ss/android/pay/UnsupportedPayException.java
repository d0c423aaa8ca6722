package com.ss.android.pay;

/** The order names a pay way the app does not know. */
public class UnsupportedPayException extends Exception {
    /**
     * Carries no message or cause.
     */
    public UnsupportedPayException() {
        super();
    }
}
