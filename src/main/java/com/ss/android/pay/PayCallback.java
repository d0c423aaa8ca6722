package com.ss.android.pay;

/**
 * Told the end of a payment: code 0 paid, -1 failed, -2 cancelled or not possible, with the raw
 * result of the pay service.
 */
public interface PayCallback {
    void onResult(int code, String result);
}
