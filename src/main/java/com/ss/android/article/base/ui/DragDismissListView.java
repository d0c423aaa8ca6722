/*
 * ListView that calls a dismiss listener when the finger moves more than 50px below where it
 * touched down, but only while dragging is true. This class only ever sets dragging to false. The
 * flag is package-visible, and both constructors install a DragDismissScrollListener built with
 * this list. Touch events are only observed here and are always passed on to the normal ListView
 * dispatch.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.lang.ref.WeakReference;

public class DragDismissListView extends ListView
{
    /**
     * Cleared here on ACTION_UP together with the coordinates.
     */
    boolean dragging; // 是否允许下拉关闭
    private int downY; // 按下的Y坐标
    private int moveY; // 当前的Y坐标
    private WeakReference<DismissListener> dismissListener;

    public DragDismissListView(Context context)
    {
        super(context);
        initScrollListener();
    }

    public DragDismissListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener()
    {
        setOnScrollListener(new DragDismissScrollListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = (int) ev.getY();
            break;

        case MotionEvent.ACTION_UP:
            downY = 0;
            moveY = 0;
            dragging = false;
            break;

        case MotionEvent.ACTION_MOVE:
            moveY = (int) ev.getY();
            // Measured in pixels from the down point. The listener is called on every move past
            // this distance, so it can fire many times in one gesture.
            if (moveY - downY > 50) {
                if (dragging)
                {
                    DismissListener listener = dismissListener != null ? dismissListener.get() : null;
                    if (listener != null)
                        listener.onDismiss();
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDrag(DismissListener listener)
    {
        // Held weakly, so once nothing else references the listener, moves past the threshold call
        // nothing.
        dismissListener = new WeakReference<>(listener);
    }

    interface DismissListener
    {
        void onDismiss();
    }
}
