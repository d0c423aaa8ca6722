package com.bytedance.frameworks.base.service;

import java.util.List;

/** The observers registered under an interface in the ServiceManager registry. */
public final class ObserverManager {
    private ObserverManager() {
    }

    public static <T> T getObserver(Class<T> type) {
        // Only the last registered, or null. Use getObservers for all of them.
        return ServiceManager.getService(type);
    }

    public static <T> List<T> getObservers(Class<T> type) {
        return ServiceManager.getServices(type);
    }
}
