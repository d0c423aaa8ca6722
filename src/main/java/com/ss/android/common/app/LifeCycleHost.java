package com.ss.android.common.app;

/**
 * A page that tells its state and the lifecycle listeners registered with it.
 */
public interface LifeCycleHost extends LifecycleState {
    /**
     * AbsFragment and BaseFragmentActivity ignore null and duplicate listeners and drop all of
     * them on destroy.
     */
    void registerLifeCycleMonitor(LifecycleListener listener);

    void unregisterLifeCycleMonitor(LifecycleListener listener);
}
