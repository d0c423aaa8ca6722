/*
 * Declares an interface with no methods.
 */
package com.ss.android.newmedia.activity;

public interface OnSwipeListener {
}
