package com.ss.android.common.app;

/**
 * The state of a page: in front (active), destroyed, views still valid.
 */
public interface LifecycleState extends ActivityHost {
    /**
     * In the base activity and fragment, this is true from onResume until onPause.
     */
    boolean isActive();

    boolean isDestroyed();
}
