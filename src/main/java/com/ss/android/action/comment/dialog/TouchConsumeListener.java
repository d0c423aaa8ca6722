/*
 * Returns true for every touch, so the view consumes each event before its own touch handling
 * runs.
 */
package com.ss.android.action.comment.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏蔽触屏监听器
 */
final class TouchConsumeListener implements View.OnTouchListener {
    TouchConsumeListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
