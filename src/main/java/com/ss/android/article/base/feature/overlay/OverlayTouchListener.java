/*
 * Forwards every touch on the overlay's root view to OverlayView.onTouchEvent. Its result decides
 * whether the touch is consumed.
 */
package com.ss.android.article.base.feature.overlay;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {

    private OverlayView owner;

    OverlayTouchListener(OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.owner.onTouchEvent(event);
    }

}
