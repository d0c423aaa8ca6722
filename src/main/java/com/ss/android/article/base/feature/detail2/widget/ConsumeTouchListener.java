/*
 * Claims every touch event by returning true, so the view's own onTouchEvent, including click
 * handling, never runs.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.MotionEvent;
import android.view.View;

/** 消耗触摸事件监听器 */
final class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //消耗Touch事件
        return true;
    }
}
