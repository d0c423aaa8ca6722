package com.bytedance.frameworks.base.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide service registry: implementations are registered under an interface and
 * looked up by it. Several may be registered under one interface (observers); getService returns
 * the last one registered, or null when none is.
 */
public final class ServiceManager {
    private static final Map<Class<?>, List<Object>> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T impl) {
        // Null type or impl is ignored, so the lists never hold null.
        if (type == null || impl == null) {
            return;
        }
        synchronized (SERVICES) {
            List<Object> list = SERVICES.get(type);
            if (list == null) {
                list = new ArrayList<>();
                SERVICES.put(type, list);
            }
            // Removing first, by equals, keeps one entry per impl. A re-registered impl moves to
            // the end and becomes the newest.
            list.remove(impl);
            list.add(impl);
        }
    }

    public static <T> void unregisterService(Class<T> type, T impl) {
        if (type == null || impl == null) {
            return;
        }
        synchronized (SERVICES) {
            List<Object> list = SERVICES.get(type);
            if (list != null) {
                // The list stays in the map even when it becomes empty.
                list.remove(impl);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        synchronized (SERVICES) {
            List<Object> list = SERVICES.get(type);
            // An empty list, for example after every impl is unregistered, reads as none.
            return list == null || list.isEmpty() ? null : (T) list.get(list.size() - 1);
        }
    }

    /** Every implementation registered under the type, oldest first. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getServices(Class<T> type) {
        synchronized (SERVICES) {
            // A null type, or one with nothing registered, gives an immutable empty list.
            List<Object> list = type == null ? null : SERVICES.get(type);
            if (list == null) {
                return Collections.emptyList();
            }
            // A copy, so callers may iterate while others register or unregister.
            return (List<T>) new ArrayList<>(list);
        }
    }
}
