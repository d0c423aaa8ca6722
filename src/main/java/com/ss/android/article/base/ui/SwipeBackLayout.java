/*
 * Watches touches to spot a drag, picks a direction once the move passes the touch slop, and then
 * follows the drag until release. The drag state (down point, dragging, mode, distance) is shared
 * by onInterceptTouchEvent, onTouchEvent, moved and released, and it is reset on each ACTION_DOWN.
 * An OnSwipeListener comes first, then a SwipeListener. With neither one, only right drags start,
 * and the layout moves its first child itself. Released past a third of the width, the child
 * slides out and the FinishListener is called; otherwise it slides back.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout that lets the user leave a page by dragging it: a drag to the right (mode 0) moves the
 * page out and finishes it; a vertical drag (mode 2 down, mode 3 up) is handed to the delegate,
 * which moves its own views. The delegate decides whether a drag may start.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int MODE_RIGHT = 0;
    public static final int MODE_DOWN = 2;
    public static final int MODE_UP = 3;

    /**
     * The page was dragged out and is to be finished.
     */
    public interface FinishListener {
        void onSwipeFinished();
    }

    /**
     * A delegate that decides on a drag and follows it: distance in pixels, and the page's alpha
     * (0-255) that goes with it.
     */
    public interface SwipeListener {
        boolean onInterceptTouch(MotionEvent event, int mode);

        void onSwiping(int distance, int alpha);

        void onSwipeReleased(int distance, int alpha);
    }

    /**
     * A delegate that follows a drag with the distance and the page size.
     */
    public interface OnSwipeListener {
        boolean canSwipe(MotionEvent event, int mode);

        void onSwipeMoved(int distance, int total);

        void onSwipeReleased(int distance, int total);
    }

    /**
     * The smallest move, in pixels, before a drag can start.
     */
    private final int touchSlop;
    private final GradientDrawable shadow;
    /**
     * Width of the shadow strip: 12 dp, for example 36 px at density 3.
     */
    private final int shadowWidth;
    private FinishListener finishListener;
    private SwipeListener swipeListener;
    private OnSwipeListener onSwipeListener;
    private boolean transparencyEnabled;
    private boolean drawShadow = true;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * -1 means no direction has been chosen in the current gesture.
     */
    private int mode = -1;
    /**
     * Never negative for MODE_RIGHT; negative for an upward drag.
     */
    private int distance;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowWidth = (int) (12 * getResources().getDisplayMetrics().density);
        shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{Color.argb(64, 0, 0, 0), Color.TRANSPARENT});
        setWillNotDraw(false);
    }

    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void setSwipeBackDelegate(SwipeListener listener) {
        this.swipeListener = listener;
        // Setting one delegate clears the other, so at most one is ever in use.
        this.onSwipeListener = null;
    }

    public void setSwipeBackDelegate(OnSwipeListener listener) {
        this.onSwipeListener = listener;
        this.swipeListener = null;
    }

    public void setTransparencyEnabled(boolean enabled) {
        this.transparencyEnabled = enabled;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidate();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int size() {
        // With no mode chosen (-1) this gives the height.
        return mode == MODE_RIGHT ? getWidth() : getHeight();
    }

    private int alphaFor(int d) {
        int total = size();
        if (total <= 0) {
            return 255;
        }
        // Example: width 1080 and d 540 give a fraction of 0.5 and an alpha of 127. The absolute
        // value makes upward drags fade too, and drags longer than the size stop at 0.
        float fraction = Math.min(1f, Math.abs(d) / (float) total);
        return (int) (255 * (1f - fraction));
    }

    private boolean allows(MotionEvent event, int m) {
        if (onSwipeListener != null) {
            return onSwipeListener.canSwipe(event, m);
        }
        if (swipeListener != null) {
            return swipeListener.onInterceptTouch(event, m);
        }
        return m == MODE_RIGHT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                mode = -1;
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    int m = -1;
                    // Example, slop 16: dx 30 and dy 10 start a right drag. dx 30 and dy 20 start
                    // nothing, since the move is neither twice as wide as it is tall nor taller
                    // than it is wide.
                    if (dx > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                        m = MODE_RIGHT;
                    } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        m = dy > 0 ? MODE_DOWN : MODE_UP;
                    }
                    if (m >= 0 && allows(event, m)) {
                        mode = m;
                        dragging = true;
                        // The start point moves to where the drag begins, so distance counts from
                        // there and the page does not jump by the slop.
                        downX = event.getX();
                        downY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child used come here. The same detection runs again, so a drag can start
        // on the layout itself. Returning true on DOWN keeps the later moves coming to this view.
        if (!dragging && !onInterceptTouchEvent(event)) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A right drag stops at 0, so pulling back past the start never moves the page
                // left. Vertical drags keep their sign.
                distance = (int) (mode == MODE_RIGHT ? Math.max(0f, event.getX() - downX) : event.getY() - downY);
                moved();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On cancel the delegates get distance 0, and the built-in path always slides
                // back.
                released(event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                // mode and distance are kept until the next ACTION_DOWN resets them.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moved() {
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeMoved(distance, size());
        } else if (swipeListener != null) {
            swipeListener.onSwiping(distance, alphaFor(distance));
        } else if (mode == MODE_RIGHT) {
            View child = content();
            if (child != null) {
                child.setTranslationX(distance);
            }
            if (transparencyEnabled && getBackground() != null) {
                getBackground().setAlpha(alphaFor(distance));
            }
            invalidate();
        }
    }

    private void released(boolean canceled) {
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeReleased(canceled ? 0 : distance, size());
            return;
        }
        if (swipeListener != null) {
            swipeListener.onSwipeReleased(canceled ? 0 : distance, alphaFor(canceled ? 0 : distance));
            return;
        }
        final View child = content();
        // Example: with a width of 1080, the drag must go past 360 px to finish.
        if (!canceled && mode == MODE_RIGHT && distance > getWidth() / 3) {
            if (child != null) {
                // The finish listener runs only when the 200 ms slide-out ends. With no child, it
                // is called at once.
                child.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (finishListener != null) {
                            finishListener.onSwipeFinished();
                        }
                    }
                });
            } else if (finishListener != null) {
                finishListener.onSwipeFinished();
            }
        } else {
            if (child != null) {
                child.animate().translationX(0f).setDuration(200);
            }
            // The background alpha is put back only on slide-back; after a finish it stays faded.
            if (transparencyEnabled && getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View child = content();
        if (drawShadow && child != null && child.getTranslationX() > 0) {
            // The strip sits just left of the moved child's edge. For example, a translation of
            // 300 and a width of 36 give bounds from 264 to 300.
            int left = (int) child.getTranslationX() - shadowWidth;
            shadow.setBounds(left, 0, left + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
