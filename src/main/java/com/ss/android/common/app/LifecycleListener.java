package com.ss.android.common.app;

/**
 * Follows the lifecycle of the page it is registered with; a listener overrides the steps it
 * cares about.
 */
public interface LifecycleListener {
    /**
     * The base activity and fragment call these after their own super call, with their state
     * already updated.
     */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
