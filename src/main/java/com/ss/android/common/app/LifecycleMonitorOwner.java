package com.ss.android.common.app;

/**
 * A page that holds lifecycle listeners (the app's base activity and fragment).
 */
public interface LifecycleMonitorOwner extends LifeCycleHost {
}
