/*
 * ViewPager that runs its touch interception and touch handling inside try/catch. An exception
 * prints its stack trace, and the event is treated as not intercepted or not consumed.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch handling catches and logs any exception instead of crashing.
 */
public class SSViewPager extends ViewPager {
    public SSViewPager(Context context) {
        super(context);
    }

    public SSViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // If super throws, result stays false and the pager does not take the gesture.
            result = super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // Same pattern; false on an exception tells the parent this view did not handle the
            // event.
            result = super.onTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
