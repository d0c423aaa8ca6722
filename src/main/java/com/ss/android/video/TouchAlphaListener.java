/*
 * Dims a touched view to alpha 0.6 on press and restores full alpha on release or cancel; moves
 * leave the alpha unchanged.
 */
package com.ss.android.video;

import android.view.MotionEvent;
import android.view.View;

final class TouchAlphaListener implements View.OnTouchListener {
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0F);
                break;
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6F);
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        // Returns false so the touch is not consumed and the view's own click handling still runs.
        return false;
    }
}
