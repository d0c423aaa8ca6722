package com.ss.android.common.extend.adapter;

/**
 * The base of an optional third-party library adapter, loaded by class name when the build has it.
 */
public class ThirdExtendLibAdapter {
    /**
     * A public no-argument constructor lets the adapter be created from its class name.
     */
    public ThirdExtendLibAdapter() {
    }
}
