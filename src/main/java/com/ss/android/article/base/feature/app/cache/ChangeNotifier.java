/*
 * Holds the registered listeners and passes each the helper that reports a change; all three
 * static methods lock on the class, so registering and unregistering never overlap a notification
 * pass.
 */
package com.ss.android.article.base.feature.app.cache;

import com.bytedance.common.utility.collection.WeakContainer;

/**
 * Tells the registered listeners that the cache database changed (operation 122 of the article
 * cache).
 */
public final class ChangeNotifier {

    public interface Listener {
        void onDbChanged(BaseDbHelper helper);
    }

    private static final WeakContainer<Listener> listeners = new WeakContainer<>();

    private ChangeNotifier() {
    }

    public static synchronized void register(Listener listener) {
        listeners.add(listener);
    }

    public static synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the caller's thread while the class lock is held, so a slow listener also
     * delays register and unregister calls on other threads.
     */
    public static synchronized void notifyChanged(BaseDbHelper helper) {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onDbChanged(helper);
            }
        }
    }
}
