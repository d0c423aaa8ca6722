/*
 * Frame that feeds every touch passing through it to a GestureDetector. When the detector reports
 * an event as consumed, the children get ACTION_CANCEL instead of the event. Detection is done by
 * SwipeGestureListener, built with this layout; swipeListener and the distance bounds sit in
 * package-private fields. A child's requestDisallowInterceptTouchEvent stops detection for the
 * rest of that gesture only after setDisllowInterceptEnabled(true). The flag is cleared on each
 * ACTION_DOWN.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;

public class SwipeOverlayFrameLayout extends FrameLayout {

    public static interface SwipeListener {
        public boolean onSwipePrevious();

        public boolean onSwipeNext();
    }

    /** The same listener, by the name other callers use. */
    public static interface OnSwipeListener extends SwipeListener {
    }

    SwipeListener swipeListener;
    /**
     * Package-private, so other classes in this package can read them; set in init.
     */
    float minSwipeDistance;
    float maxSwipeDistance;
    private GestureDetector gestureDetector;
    private boolean swipeEnabled = true;
    private boolean disallowInterceptEnabled = false;
    private boolean interceptDisallowed = false;

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeOverlayFrameLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        SwipeGestureListener listener = new SwipeGestureListener(this);
        // Bounds of 45 and 65 dp, scaled to pixels by UIUtils.dipToPx.
        minSwipeDistance = UIUtils.dipToPx(context, 45);
        maxSwipeDistance = UIUtils.dipToPx(context, 65);
        gestureDetector = new GestureDetector(context.getApplicationContext(), listener);
        // Double-tap and long-press detection are off, leaving the listener's other callbacks.
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = true;
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A disallow request from an earlier gesture must not carry into a new one.
                interceptDisallowed = false;
            }

            boolean blocked = interceptDisallowed && disallowInterceptEnabled;
            if (swipeEnabled && gestureDetector != null && !blocked && gestureDetector.onTouchEvent(ev)) {
                // Rewrites the caller's event so the children abort any press or scroll they
                // began; the method still returns true.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
            } else {
                ret = super.dispatchTouchEvent(ev);
            }
        }catch(Exception e) {}
        return ret;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Recorded after passing the request up, so the next event checks it.
        interceptDisallowed = disallowIntercept;
    }

    public void setDisllowInterceptEnabled(boolean disallowInterceptEnabled) {
        this.disallowInterceptEnabled = disallowInterceptEnabled;
    }

    public void setOnSwipeListener(SwipeListener sl) {
        swipeListener = sl;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }


}
