/*
 * Stacks its visible children one view-height apart and splits each vertical drag between the web
 * child, its own scroll offset and the comment list. Touch moves go through onInterceptTouchEvent
 * and onTouchEvent into scrollBy, and the web view's edge reports come back through
 * onWebViewScrolled into the same path. scrollBy ends in handleScrollChanged, which reports the
 * combined offset, flips the toolbar state at half a height and restarts a 100 ms settle check.
 * The list only gets its callbacks if it is a MyListViewV9 added as a child.
 */
package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The scroll container of a detail page: the web view with the content on top and the comment
 * list under it, each as tall as this view. A drag first scrolls the web view; once its content
 * ends, this view scrolls on to the list, whose own content then scrolls. Going back up runs the
 * same way in reverse.
 */
public class DetailScrollView extends ViewGroup {

    /** Told about the page's scroll position and the toolbar state it implies. */
    public interface ScrollListener {
        void onScrollTop();

        /**
         * Gets the web child's scroll plus this view's, not the list's.
         */
        void onScrolled(int scrollY);

        /**
         * Fired only when the half-height state changes.
         */
        void onToolbarStateChanged(boolean pastHeader);
    }

    public interface OnScrollStopListener {
        void onScrollStopped();
    }

    /** The list header that holds the blocks under the content. */
    public View headerView;
    /**
     * Latches true once this view reaches its full offset; only resetScroll clears it.
     */
    public boolean bottomViewShown;
    public boolean isDragging;
    /**
     * While true, drags and the web view's edge moves are not passed to scrollBy.
     */
    boolean scrollLocked;
    boolean ignoreScrollChange;
    /**
     * Set by checkScrollStopped together with lastScrollY; each call re-posts scrollSettleCheck,
     * so the check runs 100 ms after the last call.
     */
    boolean isScrolling;
    int lastScrollY;
    final int scrollCheckDelay = 100;
    final Runnable scrollSettleCheck = new ScrollSettleCheck(this);
    OnScrollStopListener scrollStopListener;
    /**
     * Posted each time the combined offset reaches 0, after removing any copy already waiting.
     */
    private final Runnable scrollToTopTask = new ScrollToTopTask(this);
    private final RedrawThrottle redrawThrottle = new RedrawThrottle(this);
    /**
     * The package-level ScrollListener type, named in full because the nested interface has the
     * same simple name.
     */
    private final com.ss.android.article.base.feature.detail.view.ScrollListener<View> listScrollListener = new DetailScrollListener(this);
    private final com.ss.android.article.base.feature.detail.view.ScrollListener<View> webScrollListener = new ScrollListenerAdapter(this);
    private ScrollListener changedListener;
    private boolean pastHeader;
    private boolean disableScrollOver;
    private boolean disableInfoLayer;
    private boolean detectContentSizeChange;
    private boolean showBottomViewOnFirstLayout;
    private float lastMotionY;
    private final int touchSlop;

    public DetailScrollView(Context context) {
        this(context, null);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMyOnChangedListener(ScrollListener listener) {
        this.changedListener = listener;
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public void setDisableScrollOver(boolean disable) {
        this.disableScrollOver = disable;
    }

    public void setDisableInfoLayer(boolean disable) {
        this.disableInfoLayer = disable;
    }

    public void setEnableDetectContentSizeChange(boolean enable) {
        this.detectContentSizeChange = enable;
    }

    public void setShowBottomViewOnFirstLayout(boolean show) {
        this.showBottomViewOnFirstLayout = show;
        requestLayout();
    }

    /** The listener the web view reports its scroll deltas and edges to. */
    public com.ss.android.article.base.feature.detail.view.ScrollListener<View> getWebScrollListener() {
        return webScrollListener;
    }

    private View getWebChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * The first ListView after child 0; null when there is none.
     */
    private ListView getListChild() {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        return null;
    }

    /**
     * This view scrolls at most its own height, just far enough for the list to fill it: with
     * height 1600 the offset runs from 0 to 1600. Without a visible list, or with scrolling over
     * turned off, it can't scroll at all.
     */
    private int getMaxScroll() {
        if (disableScrollOver || getListChild() == null || getListChild().getVisibility() == GONE) {
            return 0;
        }
        return getHeight();
    }

    /**
     * ViewGroup's other addView forms, inflation included, end up in this one, so every
     * MyListViewV9 child gets the listener and the throttle; a plain ListView gets neither.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof MyListViewV9) {
            MyListViewV9 list = (MyListViewV9) child;
            list.detailScrollListener = listScrollListener;
            list.redrawThrottle = redrawThrottle;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Each visible child is exactly this view's size, so the list, stacked below, fills the
        // view at full offset.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int height = b - t;
        // GONE children take no slot: with height 1600 the web child sits at 0 to 1600 and the
        // list at 1600 to 3200.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, top, r - l, top + height);
                top += height;
            }
        }
        // Jumps to the list once, on the first layout with a real height; otherwise it clamps an
        // offset the new maximum no longer allows, so 1600 becomes 0 after the list goes GONE.
        if (showBottomViewOnFirstLayout && height > 0) {
            showBottomViewOnFirstLayout = false;
            scrollToBottomView();
        } else if (getScrollY() > getMaxScroll()) {
            scrollTo(0, getMaxScroll());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture only once it moves past the touch slop, so taps and small
                // moves stay with the children; resetting lastMotionY here keeps the first scroll
                // step from jumping by the slop.
                if (Math.abs(ev.getY() - lastMotionY) > touchSlop) {
                    isDragging = true;
                    lastMotionY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A finger moving up gives a positive dy, which scrolls the page down.
                int dy = (int) (lastMotionY - ev.getY());
                lastMotionY = ev.getY();
                isDragging = true;
                if (!scrollLocked) {
                    scrollBy(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                checkScrollStopped();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the page by dy: down through the web content, this view, then the list; up the
     * other way round.
     */
    public void scrollBy(int dy) {
        if (dy == 0) {
            return;
        }
        View web = getWebChild();
        ListView list = getListChild();
        int remaining = dy;
        // Down: the web child takes the whole delta while this view is at 0 and the web content
        // can still move, then this view's offset moves, then any rest goes to the list once this
        // view is at its maximum. With height 1600, offset 1500, dy 300 and the web at its end,
        // step is min(100, 300) = 100, the offset becomes 1600 and the list scrolls 200.
        if (dy > 0) {
            if (getScrollY() == 0 && web != null && web.canScrollVertically(1)) {
                web.scrollBy(0, remaining);
                remaining = 0;
            }
            if (remaining > 0) {
                int room = getMaxScroll() - getScrollY();
                int step = Math.min(room, remaining);
                if (step > 0) {
                    scrollTo(0, getScrollY() + step);
                    remaining -= step;
                }
            }
            if (remaining > 0 && list != null && getScrollY() >= getMaxScroll() && getMaxScroll() > 0) {
                list.scrollListBy(remaining);
            }
        } else {
            // Up runs in reverse: the list first while it can still move up, then this view down
            // to 0, then the web child, clamped at its own top. With offset 200, dy -300 and the
            // list at its top, step is -200, the offset becomes 0 and the web child gets -100.
            if (list != null && getScrollY() >= getMaxScroll() && getMaxScroll() > 0 && list.canScrollVertically(-1)) {
                list.scrollListBy(remaining);
                remaining = 0;
            }
            if (remaining < 0) {
                int step = Math.max(-getScrollY(), remaining);
                if (step < 0) {
                    scrollTo(0, getScrollY() + step);
                    remaining -= step;
                }
            }
            if (remaining < 0 && web != null && getScrollY() == 0) {
                web.scrollBy(0, Math.max(remaining, -web.getScrollY()));
            }
        }
        handleScrollChanged(getTotalScroll());
    }

    /**
     * Sums this view's offset and the web child's: offset 0 with the web at 900 gives 900, and the
     * list's scroll is left out.
     */
    private int getTotalScroll() {
        View web = getWebChild();
        return getScrollY() + (web != null ? web.getScrollY() : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > 0 && t >= getMaxScroll()) {
            bottomViewShown = true;
        }
        redrawThrottle.awakenScrollBarsThrottled();
    }

    @Override
    public boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }

    /** Reports the page position; the toolbar state flips when the content top leaves the screen. */
    void handleScrollChanged(int scrollY) {
        if (changedListener != null) {
            changedListener.onScrolled(scrollY);
        }
        // Past the header at half a height of combined offset: height 1600 and offset 800 give
        // true, and a height of 0 always gives false.
        updateTopState(scrollY >= getHeight() / 2 && getHeight() > 0);
        if (scrollY == 0) {
            removeCallbacks(scrollToTopTask);
            post(scrollToTopTask);
        }
        checkScrollStopped();
    }

    void updateTopState(boolean past) {
        if (past != pastHeader) {
            pastHeader = past;
            if (changedListener != null) {
                changedListener.onToolbarStateChanged(past);
            }
        }
        // onScrollTop fires on every call that finds the combined offset at 0, even when the state
        // did not change.
        if (!past && getTotalScroll() == 0 && changedListener != null) {
            changedListener.onScrollTop();
        }
    }

    private void checkScrollStopped() {
        isScrolling = true;
        lastScrollY = getScrollY();
        removeCallbacks(scrollSettleCheck);
        postDelayed(scrollSettleCheck, scrollCheckDelay);
    }

    /** The list reached its top while going up: the rest of the move goes to this view. */
    void handleListScrolled(MyListViewV9 list, int prevFirstVisibleItem, boolean up, int prevVisibleItemCount,
                            int visibleItemCount) {
        // Acts only when moving up, with the list at its first item, no room left above it, and
        // this view partly scrolled; it then just reports the offset.
        if (up && prevFirstVisibleItem == 0 && !list.canScrollVertically(-1) && getScrollY() > 0) {
            handleScrollChanged(getTotalScroll());
        }
    }

    /** The web view moved by dy past one of its edges: the move goes on in this view. */
    void onWebViewScrolled(View webView, int dy, boolean atEdge, int scrollY, int maxScrollY) {
        // At an edge the delta goes through scrollBy, so it carries on into this view and then
        // into the list or the web child; otherwise only the position is reported.
        if (atEdge && !scrollLocked) {
            scrollBy(dy);
        } else {
            handleScrollChanged(getTotalScroll());
        }
    }

    /** The comment list is back at its top: the toolbar state goes back with it. */
    public void setListAtTop(boolean atTop) {
        if (atTop) {
            updateTopState(false);
        }
    }

    public boolean isBottomViewVisible(boolean whole) {
        int max = getMaxScroll();
        if (max <= 0) {
            return false;
        }
        // With a maximum of 1600, offset 400 is partly visible but not whole; with a zero maximum
        // the list is never visible.
        return whole ? getScrollY() >= max : getScrollY() > 0;
    }

    public void scrollToBottomView() {
        scrollTo(0, getMaxScroll());
        if (getMaxScroll() > 0) {
            bottomViewShown = true;
        }
        handleScrollChanged(getTotalScroll());
    }

    public void resetScroll() {
        View web = getWebChild();
        if (web != null) {
            web.scrollTo(0, 0);
        }
        ListView list = getListChild();
        if (list != null) {
            list.setSelection(0);
        }
        scrollTo(0, 0);
        // The flags are set directly, so the listener hears nothing until the next scroll, and
        // pastHeader back at false means the next half-height crossing is reported again.
        bottomViewShown = false;
        pastHeader = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending settle and top checks are dropped so they don't run after detach.
        removeCallbacks(scrollSettleCheck);
        removeCallbacks(scrollToTopTask);
        super.onDetachedFromWindow();
    }
}
