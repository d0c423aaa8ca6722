/*
 * Frame layout that turns touch input into drag and fling callbacks for the floating dialog.
 * onInterceptTouchEvent watches from ACTION_DOWN and claims the gesture once movement passes the
 * touch slop, locking it to whichever axis moved more. onTouchEvent then accumulates an offset on
 * that axis, calls ScrollListener.onScroll2 on each move, and on release calls onFling2 or
 * onScrollOver2 depending on distance and velocity. The nested ScrollListener applies these to the
 * FloatDialog: it moves and scales the view during a drag, then swipes it out, dismisses it, or
 * animates it back. Its callbacks do nothing while the dialog's showAnimator or hideAnimator is
 * running.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.bytedance.common.utility.LogUtil;

public class ScrollLayout extends FrameLayout {
	private int minFlingVelocity;
	private ScrollListener scrollListener;
	/**
	 * Locked drag axis: 0 is horizontal, 1 is vertical; set by detectDrag.
	 */
	private int orientation = 0;
	/**
	 * Tracked pointer id, or -1 for none; findPointerIndex resets it to -1 when that pointer is
	 * missing from an event.
	 */
	private int activePointerId = -1;
	private int maxFlingVelocity;
	private int touchSlop;
	/**
	 * Raw screen coordinates at the previous move, used to compute per-move deltas.
	 */
	private float lastX;
	private float lastY;
	private boolean isDragging = false;
	/**
	 * Raw coordinates at the down event, used for total drag distance and slop detection.
	 */
	private float downY;
	private float downX;
	private VelocityTracker velocityTracker;
	/**
	 * Accumulated drag in pixels, summed as previous minus current raw position, so moving up or
	 * left makes it positive; cleared on release.
	 */
	private float verticalOffset = 0;
	private float horizontalOffset = 0;

	public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }
    
    public ScrollLayout(Context context) {
        super(context);

        init();
    }

    /**
     * Besides returning the index, clears activePointerId when the pointer is gone, which the
     * callers then check in place of the index.
     */
    private int findPointerIndex(MotionEvent event, int pointerId) {
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        if (index == -1) {
            activePointerId = -1;
        }
        return index;
    }
    
    /**
     * Minimum total travel for a release to count as a fling, 25 dp; for example, 75 px at density
     * 3.
     */
    private int minSwipeDistance;
    
    private void init() {
       ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minSwipeDistance = (int) (getContext().getResources().getDisplayMetrics().density * 25);
    }
    
    /**
     * Compares raw movement from the down point. The axis with the larger absolute movement wins
     * once it exceeds the slop; for example, slop 24, dx 30 and dy 10 lock horizontally. Equal dx
     * and dy lock neither axis. Storing lastX and lastY here makes the first scroll delta start at
     * the lock point, so the slop travel is not added to the offset.
     */
    private void detectDrag(MotionEvent event) {
       int pointerId = activePointerId;
        int pointerIndex = findPointerIndex(event, pointerId);
        if ((pointerId != -1) && (pointerIndex != -1)) {
            float rawX = event.getRawX();
            float dx = Math.abs(rawX - downX);
            float rawY = event.getRawY();
            float dy = Math.abs(rawY - downY);
            if ((dx > touchSlop) && (dx > dy)) {
                isDragging = true;
                lastX = rawX;
                lastY = rawY;
                orientation = 0;
            } else if ((dy > touchSlop) && (dy > dx)) {
                isDragging = true;
                lastX = rawX;
                lastY = rawY;
                orientation = 1;
            }
        }
    }
    
    /**
     * Also returns the VelocityTracker to its pool; a later event obtains a fresh one.
     */
    private void resetTouch() {
        isDragging = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    /**
     * On up or cancel, resets and lets the event through. Otherwise it returns whether a drag has
     * been detected, so children receive taps until movement passes the slop.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        
        boolean intercept = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resetTouch();
            intercept = false;
            return intercept;
        default:
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture records its pointer and starting coordinates and clears any
                // earlier drag.
                activePointerId = event.getPointerId(event.getActionIndex());
                if (activePointerId == -1) {
                    break;
                }
                downX = (this.lastX = event.getRawX());
                downY = (this.lastY = event.getRawY());
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    break;
                }
                detectDrag(event);

            }
            // Movement is recorded here only until the drag is claimed; after that onTouchEvent
            // adds it.
            if (!isDragging) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
            }
            intercept = isDragging;
        }
        return intercept;
    }
    
    /**
     * Always returns true, so this view consumes every event it receives, including a down that no
     * child consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        
        boolean handled = true;
       
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = event.getPointerId(event.getActionIndex());
            lastY = (downY = event.getRawY());
            lastX = (downX = event.getRawX());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release without a detected drag does nothing, so a plain tap ends here.
            if (isDragging) {
                VelocityTracker tracker = velocityTracker;
                // Velocity in pixels per second, capped at the system maximum fling speed.
                tracker.computeCurrentVelocity(1000, (float) maxFlingVelocity);
                if (orientation == 1) {
                    int velocityY = (int) tracker.getYVelocity(activePointerId);
                    // Called for its side effect only: it clears activePointerId if the pointer is
                    // gone, which skips the callbacks below.
                    findPointerIndex(event, activePointerId);
                    if (activePointerId != -1) {
                        int distanceY = (int) (event.getRawY() - downY);
                        // A fling needs both more than minSwipeDistance of total travel and more
                        // than the minimum fling speed. At density 3, 80 px down at 2000 px/s
                        // flings, while 60 px down goes to onScrollOver2.
                        if ((Math.abs(distanceY) > minSwipeDistance) && (Math.abs(velocityY) > minFlingVelocity)) {
                            // A downward fling, where velocity and distance are both positive,
                            // passes false, which onFling2 treats as a dismiss. An upward fling
                            // passes true, which snaps back. Opposite signs, such as dragging down
                            // and then flicking up, settle through onScrollOver2.
                            if ((velocityY > 0) && (distanceY > 0)) {
                                if (scrollListener != null) {
                                    scrollListener.onFling2(orientation, false);
                                }
                            } else if ((velocityY < 0) && (distanceY < 0)) {
                                if (scrollListener != null) {
                                    scrollListener.onFling2(orientation, true);
                                }
                            } else if (scrollListener != null) {
                                // Only the vertical offset matters for a vertical release; the
                                // horizontal value is passed as 0.
                                scrollListener.onScrollOver2(orientation, 0.0F, verticalOffset);
                            }
                        } else if (scrollListener != null) {
                            scrollListener.onScrollOver2(orientation, 0.0F, verticalOffset);
                        }
                    }
                } else {
                    int velocityX = (int) tracker.getXVelocity(activePointerId);
                    findPointerIndex(event, activePointerId);
                    if (activePointerId != -1) {
                        int distanceX = (int) (event.getRawX() - downX);
                        if ((Math.abs(distanceX) > minSwipeDistance) && (Math.abs(velocityX) > minFlingVelocity)) {
                            // A rightward fling passes false, which onFling2 turns into a
                            // slide-out to +width; a leftward fling slides to -width.
                            if ((velocityX > 0) && (distanceX > 0)) {
                                if (scrollListener != null) {
                                    scrollListener.onFling2(orientation, false);
                                }
                            } else if ((velocityX < 0) && (distanceX < 0)) {
                                if (scrollListener != null) {
                                    scrollListener.onFling2(orientation, true);
                                }
                            } else if (scrollListener != null) {
                                scrollListener.onScrollOver2(orientation, horizontalOffset, 0);
                            }
                        } else if (scrollListener != null) {
                            scrollListener.onScrollOver2(orientation, horizontalOffset, 0);
                        }
                    }
                }
                // Offsets and pointer are cleared so the next gesture accumulates from zero.
                horizontalOffset = 0;
                verticalOffset = 0;
                activePointerId = -1;
                resetTouch();
            }
            break;
        // A second finger becomes the tracked pointer; lastX and lastY are reset from the event's
        // raw position so the next delta does not jump.
        case MotionEvent.ACTION_POINTER_DOWN: {
            int actionIndex = event.getActionIndex();
            lastY = event.getRawY();
            lastX = event.getRawX();
            activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            int upIndex = event.getActionIndex();
            if (event.getPointerId(upIndex) == activePointerId) {
                // If the tracked pointer lifted, tracking moves to the other of the first two
                // pointers: index 1 when index 0 lifted, otherwise index 0.
                activePointerId = event.getPointerId(upIndex == 0 ? 1 : 0);
            }
            findPointerIndex(event, activePointerId);
            if (activePointerId == -1) {
                break;
            }
            lastY = event.getRawY();
            lastX = event.getRawX();

            break;
        // A drag can also start here, because once this view has consumed the down, later events
        // come straight here without passing through interception.
        case MotionEvent.ACTION_MOVE:
            if (!this.isDragging) {
                detectDrag(event);
            }
            if (!isDragging) {
                break;
            }
            findPointerIndex(event, activePointerId);
            if (activePointerId == -1) {
                break;
            }

            if (orientation == 1) {
                float rawY = event.getRawY();
                // deltaY is previous minus current, so dragging up by 5 px gives +5 and raises the
                // offset, while dragging down lowers it.
                float deltaY = lastY - rawY;
                lastY = rawY;
                verticalOffset += deltaY;
                if (scrollListener != null) {
                    scrollListener.onScroll2(orientation, 0.0F, deltaY, 0.0F, verticalOffset);
                }
            } else {
                float rawX = event.getRawX();
                // deltaX is previous minus current, so dragging right makes deltaX and the
                // accumulated offset negative.
                float deltaX = lastX - rawX;
                lastX = rawX;
                horizontalOffset += deltaX;
                if (scrollListener != null) {
                    scrollListener.onScroll2(orientation, deltaX, 0.0F, horizontalOffset, 0.0F);
                }
            }
            break;
        default:
            break;
        }
        
        return handled;
    }
    
    public void setCanTouch(boolean canTouch)
    {
    }
    
    /**
     * Applies ScrollLayout's gesture callbacks to the FloatDialog given at construction;
     * FloatDialog.show installs it.
     */
    public static final class ScrollListener
    {
        private FloatDialog dialog;

        ScrollListener(FloatDialog dialog)
        {
            this.dialog = dialog;
        }

        /**
         * Handles a release that did not fling. Horizontally, a drag beyond swipeThreshold slides
         * the view out on the drag side; a shorter one animates translationX back to 0.
         * Vertically, a drag down past dismissThreshold dismisses with panDismiss; anything less
         * animates back to shownY.
         */
        public final void onScrollOver2(int scrollOrientation, float scrollX, float scrollY)
        {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("FloatDialog", "onScrollOver() called with: scrollOrientation = [" + scrollOrientation + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "]");
            }
            if ((dialog.showAnimator == null) || (!dialog.showAnimator.isRunning())) {
                if ((dialog.hideAnimator == null) || (!dialog.hideAnimator.isRunning())) {
                    if (scrollOrientation == 0) {
                        if (dialog.horizontalSwipeEnabled) {
                            if (Math.abs(scrollX) > dialog.config.swipeThreshold) {
                                // scrollX is previous minus current, so negative means the finger
                                // moved right. At density 3, a 200 px drag right gives -200,
                                // beyond the 180 px threshold, so the view exits to +width.
                                boolean right = scrollX < 0;
                                ObjectAnimator hideAnimator;
                                if (right) {
                                    hideAnimator = ObjectAnimator.ofFloat(dialog.view, "translationX", new float[] { dialog.translationOffset, dialog.view.getMeasuredWidth() });
                                } else {
                                    hideAnimator = ObjectAnimator.ofFloat(dialog.view, "translationX", new float[] { dialog.translationOffset, -dialog.view.getMeasuredWidth() });
                                }
                                hideAnimator.addListener(new ExitAnimatorListener(dialog));
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                    hideAnimator.setInterpolator(new PathInterpolator(0.4f, 0.8f, 0.74f, 1.0f));
                                } else {
                                    hideAnimator.setInterpolator(new DecelerateInterpolator());
                                }
                                hideAnimator.setDuration(200L);
                                hideAnimator.start();
                            } else {
                                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(dialog.view, "translationX", new float[] { dialog.translationOffset, 0 });
                                translationAnimator.addUpdateListener(new TranslationUpdateListener(dialog));
                                translationAnimator.setDuration(200L);
                                translationAnimator.start();
                            }
                        }
                    } else if (dialog.verticalSwipeEnabled) {
                        // scrollY is positive upward, so this means a drag down of more than
                        // dismissThreshold; at density 3, -70 is below -60 and dismisses.
                        if (scrollY < -dialog.config.dismissThreshold) {
                            dialog.animateDismiss(false, true);
                        } else {
                            ValueAnimator showAnimator = ValueAnimator.ofInt(new int[] { dialog.layoutParams.y, dialog.shownY });
                            showAnimator.addUpdateListener(new ScaleUpdateListener(dialog));
                            showAnimator.setInterpolator(new FloatDialog.ElasticOutInterpolator());
                            showAnimator.setDuration(200L);
                            showAnimator.start();
                        }
                    }
                    // The drag is over. If the timeout fired during it, the task is reposted 200
                    // ms later; with scrolling now false, that run hides the dialog instead of
                    // deferring again.
                    dialog.scrolling = false;
                    if (dialog.dismissPending) {
                        dialog.handler.postDelayed(dialog.autoDismissTask, 200L);
                        return;
                    }
                }
            }
        }

        /**
         * Called on each move of a claimed drag: horizontally it translates and scales the content
         * view, vertically it moves the whole window.
         */
        public final void onScroll2(int scrollOrientation, float distanceX, float distanceY, float scrollX, float scrollY)
        {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("FloatDialog", "onScroll() called with: scrollOrientation = [" + scrollOrientation + "], distanceX = [" + distanceX + "], distanceY = [" + distanceY + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "]");
            }
            if ((dialog.showAnimator == null) || (!dialog.showAnimator.isRunning())) {
                if ((dialog.hideAnimator == null) || (!dialog.hideAnimator.isRunning())) {
                    // Negating the accumulated scroll makes a drag right a positive translation;
                    // during a vertical drag scrollX is 0, so this resets to 0.
                    dialog.translationOffset = (-(int)scrollX);
                    if (scrollOrientation == 0) {
                        if (dialog.horizontalSwipeEnabled) {
                            dialog.view.setTranslationX(dialog.translationOffset);

                            // Example with scaleDistance 30 px: a 15 px translation gives 1 - 0.04
                            // / 30 * 15 = 0.98.
                            float scale = 1 - (1 - dialog.config.minScale) / dialog.config.scaleDistance * Math.abs(dialog.translationOffset);
                            if (scale < dialog.config.minScale)
                                scale = dialog.config.minScale;

                            if (scale > 1)
                                scale = 1;

                            dialog.view.setScaleX(scale);
                            dialog.view.setScaleY(scale);
                        }
                    } else if(dialog.verticalSwipeEnabled) {
	                        // An upward drag makes distanceY positive and raises y, moving the
	                        // bottom-anchored window up. The clamp lets it be pulled down to
	                        // hiddenY but never above its resting shownY.
	                        dialog.layoutParams.y = (int)(dialog.layoutParams.y + distanceY);
	                        if (dialog.layoutParams.y < dialog.hiddenY)
	                            dialog.layoutParams.y = dialog.hiddenY;
	
	                        if (dialog.layoutParams.y > dialog.shownY) {
	                            dialog.layoutParams.y = dialog.shownY;
	                        }
	
	                        // Shrinks with distance below the resting position, using the same
	                        // linear rule and clamp as the horizontal case.
	                        float scale = 1 - (1 - dialog.config.minScale) / dialog.config.scaleDistance * Math.abs(dialog.shownY - dialog.layoutParams.y);
	                        if (scale < dialog.config.minScale)
	                            scale = dialog.config.minScale;
	
	                        if (scale > 1)
	                            scale = 1;
	
	                        dialog.view.setScaleX(scale);
	                        dialog.view.setScaleY(scale);
	                        try
	                        {
	                            dialog.windowManager.updateViewLayout(dialog.container, dialog.layoutParams);
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
                        
                    }
                    // Marks a drag in progress so a timeout that fires now only sets
                    // dismissPending.
                    dialog.scrolling = true;
                }
            }
        }

        /**
         * isFlingLeftOrUp is true for a fling up or left. A horizontal fling slides out in its own
         * direction whatever its distance against swipeThreshold. A vertical fling up snaps back
         * to shownY, and a fling down dismisses with panDismiss.
         */
        public final void onFling2(int scrollOrientation, boolean isFlingLeftOrUp)
        {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("FloatDialog", "onFling() called with: scrollOrientation = [" + scrollOrientation + "], isFlingLeftOrUp = [" + isFlingLeftOrUp + "]");
            }
            if ((dialog.showAnimator == null) || (!dialog.showAnimator.isRunning())) {
                if ((dialog.hideAnimator == null) || (!dialog.hideAnimator.isRunning())) {
                    if (scrollOrientation == 0) {
                        if (dialog.horizontalSwipeEnabled) {
                            boolean right = !isFlingLeftOrUp;
                            ObjectAnimator hideAnimator;
                            if (right) {
                                hideAnimator = ObjectAnimator.ofFloat(dialog.view, "translationX", new float[] { dialog.translationOffset, dialog.view.getMeasuredWidth() });
                            } else {
                                hideAnimator = ObjectAnimator.ofFloat(dialog.view, "translationX", new float[] { dialog.translationOffset, -dialog.view.getMeasuredWidth() });
                            }
                            hideAnimator.addListener(new ExitAnimatorListener(dialog));
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                hideAnimator.setInterpolator(new PathInterpolator(0.4f, 0.8f, 0.74f, 1.0f));
                            } else {
                                hideAnimator.setInterpolator(new DecelerateInterpolator());
                            }
                            hideAnimator.setDuration(200L);
                            hideAnimator.start();
                        }
                    } else if (dialog.verticalSwipeEnabled) {
                        if (isFlingLeftOrUp) {
                            ValueAnimator animator = ValueAnimator.ofInt(new int[] { dialog.layoutParams.y, dialog.shownY });
                            animator.addUpdateListener(new ScaleUpdateListener(dialog));
                            animator.setInterpolator(new FloatDialog.ElasticOutInterpolator());
                            animator.setDuration(200L);
                            animator.start();
                        } else {
                            dialog.animateDismiss(false, true);
                        }
                    }
                    dialog.scrolling = false;
                    if (dialog.dismissPending) {
                        dialog.handler.postDelayed(dialog.autoDismissTask, 200L);
                    }
                }
            }
        }
    }
    
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
