package com.ss.android.newmedia.helper;

/** The comment page's answer to a tap on a comment: where the action popup shows. */
public interface DiggCallback {
    /**
     * Implementations place the popup at the given point.
     */
    void onShowPopup(int showX, int showY);
}
