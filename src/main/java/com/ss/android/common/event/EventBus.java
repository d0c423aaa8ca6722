/*
 * Main-thread publish/subscribe keyed by event type name. register keeps listeners in per-name
 * containers. post checks the params and the thread, then calls each listener in turn. An
 * exception from one listener is logged and the others still run. A listener can call
 * abortDispatch to stop the rest of the current post.
 */
package com.ss.android.common.event;

import android.os.Looper;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.ItemContainer;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class EventBus {
    /**
     * Keyed by name rather than by EventType, so two type objects with the same name share one
     * listener list.
     */
    private static HashMap<String, ItemContainer<EventListener>> listeners = new HashMap<String, ItemContainer<EventListener>>();

    /**
     * Reset at the start of each dispatching post, so an abort only affects the post in progress.
     */
    private static boolean aborted;

    public static void abortDispatch() {
        aborted = true;
    }

    public static void register(EventType type, EventListener callback) {
        if (type == null || callback == null) return;
        ItemContainer<EventListener> list = listeners.get(type.name);
        if (list == null) {
            list = new ItemContainer<EventListener>();
            listeners.put(type.name, list);
        }
        list.add(callback);
    }

    /**
     * Invalid params or a call off the main thread log a debug assertion and drop the event
     * without calling any listener.
     */
    public static void post(EventType type, Object... params) {
        if (type == null) return;
        if (!type.validate(params)) {
            LogUtil.assertDebug("type:" + type.name + "; params is not valid:" + params);
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.assertDebug("must be in the main thread !");
            return;
        }
        ItemContainer<EventListener> list = listeners.get(type.name);
        // Returns before aborted is reset, so a post with no listeners leaves the flag as it was.
        if (list == null || list.items.size() == 0) return;
        aborted = false;
        for (EventListener callback : list) {
            // Checked before each listener, so abortDispatch called inside a listener stops every
            // later one.
            if (aborted) return;
            if (callback != null) {
                try {
                    callback.onCallback(params);
                } catch (Exception e) {
                    if (LogUtil.isDebugEnabled()) LogUtil.handleThrowable(e);
                    else e.printStackTrace();
                }
            }
        }
    }

    /** Posts a theme change (the same as post with no params). */
    public static void sendNightMode(EventType type) {
        post(type);
    }

    public static void unregister(EventType type, EventListener callback) {
        if (type == null || callback == null) return;
        ItemContainer<EventListener> list = listeners.get(type.name);
        // The container stays in the map even when it becomes empty.
        if (list != null) list.remove(callback);
    }

    public static class EventType {
        private final String name;

        public EventType(String name) {
            this.name = name;
        }

        /**
         * Default accepts any params; a subclass can override it to reject a post.
         */
        public boolean validate(Object... params) {
            return true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EventType type = (EventType) o;
            // Two types are equal when their classes and names match.
            return name.equals(type.name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
