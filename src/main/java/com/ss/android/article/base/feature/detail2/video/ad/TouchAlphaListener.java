package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view to 60% alpha while it is pressed and restores it on up or cancel. It always
 * returns false so the click listener still gets the event.
 */
final class TouchAlphaListener implements View.OnTouchListener {
    TouchAlphaListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
