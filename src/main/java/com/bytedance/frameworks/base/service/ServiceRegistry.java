/*
 * Static shortcuts onto ServiceManager: register adds an implementation, and both getService and
 * findService return the last one registered for the type, or null.
 */
package com.bytedance.frameworks.base.service;

/** Registers and finds services in the ServiceManager registry. */
public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static <T> void register(Class<T> type, T impl) {
        ServiceManager.registerService(type, impl);
    }

    public static <T> T getService(Class<T> type) {
        return ServiceManager.getService(type);
    }

    public static <T> T findService(Class<T> type) {
        return ServiceManager.getService(type);
    }
}
