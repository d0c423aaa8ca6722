package com.ss.android.action;

import android.support.v4.app.ar;

/**
 * Shared stateless callback created eagerly at class load.
 */
public final class ActionListenerSingleton implements ar.a {
    private static ActionListenerSingleton instance = new ActionListenerSingleton();

    public static ActionListenerSingleton getInstance() {
        return instance;
    }
}
