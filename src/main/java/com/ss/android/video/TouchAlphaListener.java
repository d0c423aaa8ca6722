package com.ss.android.video;

import android.view.MotionEvent;
import android.view.View;

final class TouchAlphaListener implements View.OnTouchListener {
    /**
     * Dims the view to 60% on press and restores it on release or cancel. Returning false leaves
     * the click handling to the view.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 1:
            case 3:
                v.setAlpha(1.0F);
                break;
            case 0:
                v.setAlpha(0.6F);
                break;
            case 2:
            default:
                break;
        }
        return false;
    }
}
