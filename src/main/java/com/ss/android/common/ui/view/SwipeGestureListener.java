package com.ss.android.common.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling of the overlay into a swipe: to the right for the previous page, to
 * the left for the next. The fling must travel at least minSwipeDistance sideways and at most
 * maxSwipeDistance up or down.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The overlay whose swipe listener and distance limits are read on every fling.
     */
    private final SwipeOverlayFrameLayout layout;

    SwipeGestureListener(SwipeOverlayFrameLayout layout) {
        this.layout = layout;
    }

    /**
     * The down is not claimed, so the detector returns false for it. Fling detection still runs on
     * the later events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling without its start event, or with no one listening, is not treated as a swipe.
        if (e1 == null || e2 == null || layout.swipeListener == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The move must be mostly sideways: |dx| at least twice |dy|. For example, dx 150 and dy
        // 80 is rejected because 150 < 160; dx 200 and dy 80 passes if 80 is within
        // maxSwipeDistance.
        if (Math.abs(dx) < layout.minSwipeDistance || Math.abs(dy) > layout.maxSwipeDistance
                || Math.abs(dx) < Math.abs(dy) * 2) {
            return false;
        }
        // A positive dx is a move to the right, meaning the previous page. The listener's return
        // value says whether the fling was consumed.
        return dx > 0 ? layout.swipeListener.onSwipePrevious() : layout.swipeListener.onSwipeNext();
    }
}
