package com.ss.android.pay;

/**
 * One payment: pay() checks the order and starts it, onResult(result) takes the pay service's
 * answer back to the caller's PayCallback.
 */
public interface PayRequest {
    void pay() throws PayException;

    void onResult(String result);

    /**
     * execute only calls pay(), so an implementation overriding pay changes both.
     */
    default void execute() throws PayException {
        pay();
    }
}
