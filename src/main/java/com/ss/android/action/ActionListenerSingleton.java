/*
 * Holds one eagerly created shared instance, which getInstance returns on every call.
 */
package com.ss.android.action;


public final class ActionListenerSingleton {
    private static ActionListenerSingleton instance = new ActionListenerSingleton();

    public static ActionListenerSingleton getInstance() {
        return instance;
    }
}
