/*
 * A RelativeLayout that lets touches inside one anchor view reach its children and intercepts
 * every other touch, reporting it through the dislike callback. The method maps each touch into
 * the anchor's frame using the on-screen positions of both views. If no anchor is set, every touch
 * is intercepted.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DislikeRelativeLayout extends RelativeLayout {
    private View anchorView;
    private int[] selfLocation = new int[2];
    private int[] anchorLocation = new int[2];
    private Rect hitRect = new Rect();
    private Callback callback;

    public interface Callback {
        void onDislike();
    }

    public DislikeRelativeLayout(Context context) {
        super(context);
    }

    public DislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null argument is ignored, so once an anchor is set it cannot be cleared through this
     * method.
     */
    public final void setAnchorView(View v) {
        if (v != null) {
            this.anchorView = v;
        }
    }

    // Touches inside the anchor view pass through; any other touch is intercepted and reported.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean dislike = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (this.hitRect != null) {
            View child = this.anchorView;
            if (child == null) {
                dislike = true;
            } else {
                getLocationOnScreen(this.selfLocation);
                child.getLocationOnScreen(this.anchorLocation);
                // For example, with this layout at (0,100) and the anchor at (20,300) on screen, a
                // touch at (30,210) becomes (10,10) in anchor space.
                int offsetX = this.anchorLocation[0] - this.selfLocation[0];
                int offsetY = this.anchorLocation[1] - this.selfLocation[1];
                // The origin stays at zero because the touch point, not the rectangle, is shifted
                // by the offset.
                this.hitRect.set(0, 0, child.getWidth(), child.getHeight());
                if (!this.hitRect.contains(x - offsetX, y - offsetY)) {
                    dislike = true;
                }
            }
            if (!dislike) {
                return false;
            }
        }
        if (this.callback != null) {
            this.callback.onDislike();
        }
        // Returning true steals the gesture, so the rest of it goes to this layout's own
        // onTouchEvent instead of to its children.
        return true;
    }

    public void setCallback(Callback mCallback) {
        this.callback = mCallback;
    }
}
