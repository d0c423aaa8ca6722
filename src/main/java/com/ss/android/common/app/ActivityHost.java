package com.ss.android.common.app;

/**
 * A page whose views may be gone (the activity or fragment that hosts a helper).
 */
public interface ActivityHost extends ViewValidityProvider {
}
