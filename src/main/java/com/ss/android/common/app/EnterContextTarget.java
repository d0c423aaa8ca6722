package com.ss.android.common.app;

/**
 * A page that takes the context it was entered from (the app's base fragment).
 */
public interface EnterContextTarget extends EnterContextAware, EnterContextReceiver {
}
