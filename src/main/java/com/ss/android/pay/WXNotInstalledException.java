package com.ss.android.pay;

/** WeChat pay was asked for but no WeChat app is installed. */
public class WXNotInstalledException extends Exception {
    /**
     * Carries no message or cause.
     */
    public WXNotInstalledException() {
        super();
    }
}
