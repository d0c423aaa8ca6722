/*
 * Declares a single entry point for starting asynchronous preparation.
 */
package com.ss.ttvideoengine;

public interface AsyncPreparable {
    void prepareAsync();
}
