/*
 * Gives a support fragment two lifecycle flags and a list of registered listeners. It forwards
 * onResume, onPause, onStop and onDestroy to each listener after the framework's own call. active
 * turns on in onResume and off in onPause. destroyed is set once in onDestroy, and the list is
 * emptied after the destroy callbacks run.
 */
package com.ss.android.common.app;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's detail fragments: tells its state and passes its lifecycle on to the
 * listeners registered with it.
 */
public class AbsFragment extends Fragment implements LifecycleMonitorOwner {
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
        // Views count as valid only while the fragment is not destroyed, has an activity that is
        // not finishing, and isAdded. getActivity is null-checked before isFinishing is called on
        // it.
        return !destroyed && getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    @Override
    public void registerLifeCycleMonitor(LifecycleListener listener) {
        // Null and an already registered listener are ignored, so each listener hears each event
        // once.
        if (listener != null && !monitors.contains(listener)) {
            monitors.add(listener);
        }
    }

    @Override
    public void unregisterLifeCycleMonitor(LifecycleListener listener) {
        monitors.remove(listener);
    }

    /**
     * The callback loops walk this copy, so a listener that unregisters itself inside a callback
     * does not break the iteration with a ConcurrentModificationException.
     */
    private List<LifecycleListener> copy() {
        return new ArrayList<LifecycleListener>(monitors);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        for (LifecycleListener l : copy()) {
            l.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        for (LifecycleListener l : copy()) {
            l.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifecycleListener l : copy()) {
            l.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        for (LifecycleListener l : copy()) {
            l.onDestroy();
        }
        // Cleared after the destroy callbacks, so the finished fragment stops referencing its
        // listeners and later registrations start from an empty list.
        monitors.clear();
    }
}
