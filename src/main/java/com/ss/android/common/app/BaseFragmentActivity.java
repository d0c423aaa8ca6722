/*
 * Tracks whether the activity is in front or destroyed. It forwards onResume, onPause, onStop and
 * onDestroy to the registered listeners, each time after the framework's call. Each loop runs over
 * a fresh copy of the list, so a listener may unregister itself inside a callback. After onDestroy
 * the activity reports destroyed, and the list is cleared.
 */
package com.ss.android.common.app;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's fragment activities: tells its state and passes its lifecycle on to the
 * listeners registered with it.
 */
public class BaseFragmentActivity extends FragmentActivity implements LifecycleMonitorOwner {
    private final List<LifecycleListener> monitors = new ArrayList<LifecycleListener>();
    private boolean active;
    private boolean destroyed;

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isViewValid() {
        // Views are usable until finish() has been called or onDestroy has run, whichever comes
        // first.
        return !destroyed && !isFinishing();
    }

    @Override
    public void registerLifeCycleMonitor(LifecycleListener listener) {
        // Null and duplicate listeners are ignored, so no listener is called twice for one event.
        if (listener != null && !monitors.contains(listener)) {
            monitors.add(listener);
        }
    }

    @Override
    public void unregisterLifeCycleMonitor(LifecycleListener listener) {
        monitors.remove(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        for (LifecycleListener l : new ArrayList<LifecycleListener>(monitors)) {
            l.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        for (LifecycleListener l : new ArrayList<LifecycleListener>(monitors)) {
            l.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener l : new ArrayList<LifecycleListener>(monitors)) {
            l.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        for (LifecycleListener l : new ArrayList<LifecycleListener>(monitors)) {
            l.onDestroy();
        }
        // Emptied after notifying, so the destroyed activity no longer holds its listeners.
        monitors.clear();
    }
}
