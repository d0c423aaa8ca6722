package com.ss.android.common.app;

/**
 * Tells whether the owner's views may still be touched (not finishing or destroyed).
 */
public interface ViewValidityProvider {
    /**
     * False once the owner is finishing or destroyed. Check it before touching views from
     * callbacks.
     */
    boolean isViewValid();
}
