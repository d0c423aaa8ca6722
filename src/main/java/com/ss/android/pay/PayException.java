package com.ss.android.pay;

/**
 * A payment that can't start; carries the string resource of the message to show (0 for none).
 */
public class PayException extends Exception {
    private final int errResId;

    /**
     * No detail message is set, so getMessage() is null; the text to show is only errResId.
     */
    public PayException(int errResId) {
        super();
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
