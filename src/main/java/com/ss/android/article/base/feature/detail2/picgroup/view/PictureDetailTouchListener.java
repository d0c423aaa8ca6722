/*
 * Splits touches on the article text between the picture pager and the text. Until the finger
 * passes touch slop, every event also goes to the pager. A mostly horizontal move keeps feeding
 * the pager and is consumed. A vertical move cancels the pager's gesture and stops parents from
 * intercepting, so the text's own touch handling takes over.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.view.MotionEvent;
import android.view.View;

final class PictureDetailTouchListener implements View.OnTouchListener {

    private PictureDetailLayout layout;
    private boolean moved;
    private boolean horizontal;
    private float downX;
    private float downY;

    PictureDetailTouchListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Distances are measured from the last ACTION_DOWN. On a DOWN they still use the previous
        // point, but they are not read.
        float x = Math.abs(event.getX() - this.downX);
        float y = Math.abs(event.getY() - this.downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Saves the text's current offset for the layout's drag handling.
                this.layout.isSwipeActive = true;
                this.layout.dragOffset = this.layout.articleText.getTranslationY();
                this.moved = false;
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.moved && (x > this.layout.touchSlop || y > this.layout.touchSlop)) {
                    this.moved = true;
                    // Horizontal needs more than twice the vertical distance. dx 30 with dy 10 is
                    // horizontal; dx 30 with dy 20 is vertical.
                    horizontal = x > y * 2;
                    if (!horizontal) {
                        MotionEvent cancel = MotionEvent.obtain(event.getDownTime(),
                                event.getEventTime(), MotionEvent.ACTION_CANCEL, event.getX(),
                                event.getY(), event.getMetaState());
                        layout.viewPager.dispatchTouchEvent(cancel);
                        layout.articleText.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }

        // Only horizontal moves are consumed. Returning false lets the view run its own handling.
        boolean consume = false;
        if (this.moved) {
            if (horizontal) {
                this.layout.viewPager.dispatchTouchEvent(event);
                consume = true;
            }
        } else {
            this.layout.viewPager.dispatchTouchEvent(event);
        }
        return consume;
    }
}
