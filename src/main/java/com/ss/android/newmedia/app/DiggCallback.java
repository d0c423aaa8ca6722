package com.ss.android.newmedia.app;

/** Shows the toast of a digg or bury (an icon and a message). */
public interface DiggCallback {
    /**
     * Both arguments are resource ids: an icon and a string.
     */
    void showToast(int iconRes, int messageRes);
}
