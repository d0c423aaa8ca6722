package com.bytedance.frameworks.base.service;

/** Registers the implementation of an interface in the ServiceManager registry. */
public final class ImplementationRegistry {
    private ImplementationRegistry() {
    }

    public static <T> void register(Class<T> type, T impl) {
        // Registering the same impl again moves it to the end, so it becomes the one getService
        // returns.
        ServiceManager.registerService(type, impl);
    }
}
