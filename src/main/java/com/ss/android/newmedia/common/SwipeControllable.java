package com.ss.android.newmedia.common;

/** A screen whose swipe-to-close a web page may switch off. */
public interface SwipeControllable {
    /**
     * Called when a web page asks to switch swipe-to-close off.
     */
    void disableSwipe();
}
