/*
 * Moves its first child, the content, by translationY alone. At rest the content sits at
 * expandedOffset when open, and at the drawer's height, just past the bottom edge, when closed.
 * animateOpen and animateClose run a short slide. The opened and animating flags block a second
 * slide while one runs, and opened changes only when a slide ends or through the instant open()
 * and close(). The nested listeners tie the close event to finishing the activity, and the slide
 * start to hiding the keyboard.
 */
package com.ss.android.account.customview.slidingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom of the screen over the page. Its content (the first
 * child) opens to expandedOffset from the top and closes below the bottom edge; the listeners hear
 * when it closed and when a slide starts and ends. With closedOnTouchOutside a touch above the
 * content closes it.
 */
public class SuperSlidingDrawer extends FrameLayout {
    /**
     * Duration of both the open and the close slide.
     */
    private static final long ANIMATION_MS = 250L;

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerScrollListener {
        void onScrollStarted();

        void onScrollEnded();
    }

    /** Closes the login screen once its drawer has closed. */
    public static class DrawerCloseListener implements OnDrawerCloseListener {
        private final Activity activity;

        public DrawerCloseListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerClosed() {
            // The finishing check prevents a second finish, since the close listener can be told
            // more than once, for example when animateClose is called again on a drawer that is
            // already closed.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                // No exit transition, because the drawer has already slid the content away.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /** Hides the keyboard of the login screen while its drawer slides. */
    public static class DrawerScrollListener implements OnDrawerScrollListener {
        private final Activity activity;

        public DrawerScrollListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStarted() {
            // Without a focused view there is no window token to hide the keyboard from.
            if (activity == null || activity.getCurrentFocus() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }

        @Override
        public void onScrollEnded() {
        }
    }

    /**
     * Distance from the drawer's top where the open content rests; the default 0 puts the content
     * at its laid-out top.
     */
    private int expandedOffset;
    private boolean closedOnTouchOutside;
    private boolean opened;
    private boolean animating;
    private OnDrawerCloseListener closeListener;
    private OnDrawerOpenListener openListener;
    private OnDrawerScrollListener scrollListener;

    public SuperSlidingDrawer(Context context) {
        super(context);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        // The content stays hidden until it is opened, so it does not show at its laid-out place
        // before the first slide.
        if (content != null && !opened) {
            content.setVisibility(View.INVISIBLE);
        }
    }

    public View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setExpandedOffset(int offset) {
        this.expandedOffset = offset;
    }

    public void setClosedOnTouchOutside(boolean close) {
        this.closedOnTouchOutside = close;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        this.scrollListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isMoving() {
        return animating;
    }

    public void animateOpen() {
        View content = getContent();
        // Ignored while already open or while any slide is running.
        if (content == null || opened || animating) {
            return;
        }
        content.setVisibility(View.VISIBLE);
        // Before layout, getHeight() is 0, so the slide then starts from translation 0 rather than
        // from below the edge.
        content.setTranslationY(getHeight());
        slide(content, expandedOffset, true);
    }

    public void animateClose() {
        View content = getContent();
        if (content == null || !opened || animating) {
            // Closed and idle, or no content: the close listener is still told at once. Open and
            // sliding, or opening (opened false, animating true): nothing happens.
            if (content == null || (!opened && !animating)) {
                notifyClosed();
            }
            return;
        }
        slide(content, getHeight(), false);
    }

    public void open() {
        View content = getContent();
        if (content != null) {
            content.setVisibility(View.VISIBLE);
            content.setTranslationY(expandedOffset);
        }
        // Instant and silent; no open or scroll listener is told.
        opened = true;
    }

    public void close() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(getHeight());
            content.setVisibility(View.INVISIBLE);
        }
        // Unlike a finished close slide, this does not tell the close listener.
        opened = false;
    }

    private void slide(final View content, float to, final boolean opening) {
        // Set before the listeners run, so isMoving() is already true inside onScrollStarted.
        animating = true;
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        content.animate().translationY(to).setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is cleared because the view's animator keeps it for later animate()
                // calls, where this end callback would run again.
                content.animate().setListener(null);
                animating = false;
                // This is where a slide changes opened; a slide to the closed side leaves it
                // false.
                opened = opening;
                if (scrollListener != null) {
                    scrollListener.onScrollEnded();
                }
                if (opening) {
                    if (openListener != null) {
                        openListener.onDrawerOpened();
                    }
                } else {
                    // The content is hidden once it is fully off screen, before the close listener
                    // may finish the activity.
                    content.setVisibility(View.INVISIBLE);
                    notifyClosed();
                }
            }
        }).start();
    }

    private void notifyClosed() {
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        // A release counts as outside when it is above the content's visible top, its top plus its
        // translation. Example: top 0, translation 300, release at y 200 closes the drawer.
        if (closedOnTouchOutside && opened && !animating && content != null
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getY() < content.getTop() + content.getTranslationY()) {
            animateClose();
            return true;
        }
        // With closedOnTouchOutside, every touch is consumed, even one that does not close.
        // Claiming ACTION_DOWN is what lets the later ACTION_UP reach this view.
        return closedOnTouchOutside || super.onTouchEvent(event);
    }
}
