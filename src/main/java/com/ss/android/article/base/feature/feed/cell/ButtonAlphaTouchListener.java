/*
 * Gives any view pressed feedback by dimming it to 0.6 alpha on touch down and restoring full
 * opacity on up or cancel.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class ButtonAlphaTouchListener implements View.OnTouchListener {

    @TargetApi(11)
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                break;
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                break;
        }
        // Returning false lets the view's own click and press handling still receive the touch.
        return false;
    }
}
