/*
 * ListView that paints header views over its rows and clips the rows to the band between those
 * headers. The adapter must also implement PinnedHeaderAdapter. On each scroll callback it
 * supplies the header view, and onHeaderAttached is then called with this list. Each header's
 * visibility, mode, position, height and alpha live in a HeaderState. dispatchDraw draws the rows
 * clipped to the band between PINNED/FADING headers above and a PUSHED_UP header below, then
 * paints the headers. A sliding header is moved toward its end position against a deadline, with
 * invalidate called until it arrives. The list registers itself as its own scroll and selection
 * listener and forwards each event to the listeners callers set.
 */
package com.ss.android.common.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener,
        AdapterView.OnItemSelectedListener {

    // header states
    private static final int PINNED = 0;
    private static final int PUSHED_UP = 1;
    private static final int FADING = 2;

    /**
     * Only the first headerCount entries are used; the array grows but never shrinks.
     */
    HeaderState[] headers;
    /**
     * top is the header's y in this view; height comes from layoutHeader. alpha (0–255) matters
     * only in FADING. slideStart holds the time a slide ends, and startTop and endTop are its
     * endpoints.
     */
    static final class HeaderState {
        boolean visible;
        boolean sliding;
        int state;
        long slideStart;
        int startTop;
        int endTop;
        int alpha;
        int top;
        int height;
        View view;
    }

    public static interface PinnedHeaderAdapter {
        public View createHeaderView(ViewGroup group);
        public void onHeaderAttached(PinnedHeaderListView listView);
    }

    private PinnedHeaderAdapter adapter;

    /**
     * 0 until the first onScroll with an adapter set, then 1.
     */
    private int headerCount;

    private AbsListView.OnScrollListener scrollListener;

    private AdapterView.OnItemSelectedListener selectionListener;

    /**
     * Last value from onScrollStateChanged; header touches are intercepted only while it is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;

    /**
     * Recomputed after every draw by updateAnimating; while true, dispatchDraw reads the clock.
     */
    private boolean animating;

    /**
     * Set to now plus animationDuration on each onScroll, and used by startHeaderSlide as the
     * slide's end time.
     */
    private long animationDeadline;

    /**
     * paddingLeft and headerWidth are cached in onLayout. Headers are drawn at x = paddingLeft
     * with the content width.
     */
    private int paddingLeft;
    /**
     * When true the rows are not clipped, so they paint under the headers.
     */
    private boolean overDrawHeader;
    private int headerWidth;

    private RectF headerRect = new RectF();
    private Rect clipRect = new Rect();

    private int animationDuration = 20;
    private boolean drawHeaderEnabled = true;

    static {
        new PrivateTag();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Callers' listeners are kept in scrollListener and selectionListener and are called from
        // these overrides.
        super.setOnScrollListener(this);
        super.setOnItemSelectedListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOnScrollListener(this);
        super.setOnItemSelectedListener(this);
    }

    public PinnedHeaderListView(Context context) {
        this(context, null, 0);
    }

    /**
     * slideTime is the milliseconds left before slideStart. Example: startTop 0, endTop 100,
     * animationDuration 20 and 5 ms left give top = 100 + (-100·5)/20 = 75. At 0 or less the
     * header snaps to endTop and is hidden.
     */
    private void drawHeader(Canvas canvas, HeaderState headerState, long currentTime) {
        if (headerState.sliding) {
            int slideTime = (int) (headerState.slideStart - currentTime);
            if (slideTime <= 0) {
                headerState.top = headerState.endTop;
                headerState.visible = false;
                headerState.sliding = false;
            } else {
                int ydistance = headerState.startTop - headerState.endTop;
                headerState.top = headerState.endTop + (ydistance * slideTime) / animationDuration;
            }
        }
        if (headerState.visible) {
            View view = headerState.view;

            int saveCount = canvas.save();
            canvas.translate(paddingLeft, headerState.top);

            if (headerState.state == FADING) {
                headerRect.set(0, 0, headerWidth, view.getHeight());
                // An offscreen layer with the header's alpha fades the whole header, children
                // included, as one.
                canvas.saveLayerAlpha(headerRect, headerState.alpha, Canvas.ALL_SAVE_FLAG);
            }

            view.draw(canvas);

            // Undoes both the translate and any alpha layer in one step.
            canvas.restoreToCount(saveCount);
        }
    }

    private void updateAnimating() {
        animating = false;
        for (int i = 0; i < headerCount; i++) {
            if (headers[i].sliding) {
                animating = true;
                // Requests another frame while any header is still sliding.
                invalidate();
                break;
            }
        }
    }

    /**
     * Must only be called after onScroll has created headers[0]. A visible header already sliding
     * in PUSHED_UP restarts from its current top and ends at animationDeadline; in any other state
     * the header is hidden.
     */
    public final void startHeaderSlide() {
        HeaderState headerState = headers[0];
        if (headerState.visible && headerState.sliding
                && headerState.state == PUSHED_UP) {
            headerState.startTop = headerState.top;
            if (!headerState.sliding) {
                headerState.visible = true;
                headerState.endTop = getBottom() + headerState.height;
            }
            headerState.sliding = true;
            headerState.slideStart = animationDeadline;
        } else {
            headerState.visible = false;
        }
    }

    /**
     * Also needs headers[0]. It measures and lays out the header only when it has requested
     * layout. The width is exactly headerWidth, and the height is the positive height from its
     * layout params or else its own measured height, which is stored in HeaderState.height.
     */
    final void layoutHeader() {

        View headerView = headers[0].view;

        if (headerView.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
            int heightSpec;

            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            try {
                headerView.measure(widthSpec, heightSpec);
            }catch(Exception e) {}

            int height = headerView.getMeasuredHeight();
            headers[0].height = height;
            headerView.layout(0, 0, headerWidth, height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        long currentTime = animating ? System.currentTimeMillis() : 0;

        int bottom = getBottom();
        // bottom shrinks to the highest top of a visible PUSHED_UP header, and maxTop grows to the
        // lowest bottom of a visible PINNED or FADING header. Example: pinned top 0 height 40 and
        // pushed-up top 500 clip the rows to y 40..500.
        int maxTop = 0;
        boolean clip = false;
        for (int i = 0; i < headerCount; i++) {
            HeaderState headerState = headers[i];
            if (headerState.visible) {
                if (headerState.state == PUSHED_UP && headerState.top < bottom) {
                    bottom = headerState.top;
                } else if (headerState.state == PINNED
                        || headerState.state == FADING) {
                    int headerBottom = headerState.top + headerState.height;
                    if (headerBottom > maxTop) {
                        maxTop = headerBottom;
                    }
                }
                clip = true;
            }
        }
        // With drawing disabled there is no clipping and no header is painted, but updateAnimating
        // still runs.
        clip = clip && drawHeaderEnabled;
        // if draws above the pinned header.
        boolean clipped = false;
        if (clip && !overDrawHeader) {
            clipped = true;
            canvas.save();
            clipRect.set(0, maxTop, getWidth(), bottom);
            canvas.clipRect(clipRect);
        }

        super.dispatchDraw(canvas);

        if (clip) {
            if (clipped) {
                canvas.restore();
            }

            // Pinned and fading headers are drawn from last to first, so header 0 lands on top;
            // pushed-up headers follow and overlay them.
            for (int i = headerCount; --i >= 0;) {
                HeaderState hs = headers[i];
                if (hs.visible && (hs.state == PINNED
                        || hs.state == FADING)) {
                    drawHeader(canvas, hs, currentTime);
                }
            }

            for (int i = 0; i < headerCount; i++) {
                HeaderState hs = headers[i];
                if (hs.visible && hs.state == PUSHED_UP) {
                    drawHeader(canvas, hs, currentTime);
                }
            }
        }

        updateAnimating();
    }

    public boolean getDrawPinnedHeader() {
        return drawHeaderEnabled;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // The top fading edge is turned off once headers exist.
        return headerCount > 0 ? 0.0f : super.getTopFadingEdgeStrength();
    }

    /**
     * Bottom edge of the highest-index visible PINNED header, e.g. top 0 height 40 gives 40; 0 if
     * there is none.
     */
    public int getTotalTopPinnedHeaderHeight() {
        for (int i = headerCount; --i >= 0;) {
            HeaderState headerState = headers[i];
            if (headerState.visible && headerState.state == PINNED) {
                return headerState.top + headerState.height;
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only while idle. An ACTION_DOWN inside a visible header band still goes to the children;
        // any later event of the gesture that falls inside a band is taken by the list.
        if (scrollState == SCROLL_STATE_IDLE) {
            int y = (int) ev.getY();
            for (int i = headerCount; --i >= 0;) {
                HeaderState headerState = headers[i];
                if (headerState.visible && headerState.top <= y
                        && headerState.top + headerState.height > y) {

                    return ev.getAction() != MotionEvent.ACTION_DOWN;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        int topEdge = 0;
        int bottomEdge = getHeight();

        // topEdge ends at the bottom of the last visible pinned header seen before the loop breaks
        // at the first visible pushed-up header; bottomEdge is that header's top.
        for (int i = 0; i < headerCount; i++) {
            HeaderState headerState = headers[i];
            if (headerState.visible) {
                if (headerState.state == PINNED) {
                    topEdge = headerState.top + headerState.height;
                } else if (headerState.state == PUSHED_UP) {
                    bottomEdge = headerState.top;
                    break;
                }
            }
        }

        View selectedView = getSelectedView();

        if (selectedView != null) {
            // Moves the selected row into the free band. Example: topEdge 40 and row top 20 give
            // setSelectionFromTop(position, 40). bottomEdge 500 with row bottom 520 and height 60
            // give top 440.
            if (selectedView.getTop() < topEdge) {
                setSelectionFromTop(position, topEdge);
            } else if (selectedView.getBottom() > bottomEdge) {
                setSelectionFromTop(position, bottomEdge - selectedView.getHeight());
            }
        }

        if (selectionListener != null) {
            selectionListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        paddingLeft = getPaddingLeft();
        // r - l is this view's width; horizontal padding is taken off for the header.
        headerWidth = r - l - paddingLeft - getPaddingRight();
    }

    public void onNothingSelected(AdapterView<?> parent) {
        if (selectionListener != null) {
            selectionListener.onNothingSelected(parent);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (adapter != null) {
            // Always one header; resizing keeps existing HeaderState objects.
            int newHeaderCount = 1;
            if (newHeaderCount != headerCount) {

                headerCount = newHeaderCount;
                if (headers == null) {
                    headers = new HeaderState[headerCount];
                } else if (headers.length < headerCount) {
                    HeaderState[] hss = new HeaderState[headerCount];
                    System.arraycopy(headers, 0, hss, 0, headers.length);
                    headers = hss;
                }
            }
            for (int i = 0; i < headerCount; i++) {
                if (headers[i] == null) {
                    headers[i] = new HeaderState();
                }
                // The header view is taken fresh from the adapter on every scroll callback.
                headers[i].view = adapter.createHeaderView(this);
            }

            if (drawHeaderEnabled) {
                // Set before onHeaderAttached, so a slide started there ends animationDuration ms
                // from now.
                animationDeadline = System.currentTimeMillis() + animationDuration;
                adapter.onHeaderAttached(this);
                updateAnimating();
            }
        }

        if (scrollListener != null) {
            scrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onInterceptTouchEvent.
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that does not implement PinnedHeaderAdapter makes this cast throw
        // ClassCastException; null passes.
        this.adapter = (PinnedHeaderAdapter) adapter;
        super.setAdapter(adapter);
    }

    public void setDrawPinnedHeader(boolean enabled) {
        this.drawHeaderEnabled = enabled;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        selectionListener = listener;
        // Re-registering this list keeps the forwarding in place; the caller's listener only
        // receives forwarded calls.
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
        // Same wrapping as for selection: scroll events pass through onScroll and
        // onScrollStateChanged first.
        super.setOnScrollListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final class PrivateTag {
    }

    public void setOverDrawHeader(boolean overDraw) {
        overDrawHeader = overDraw;
    }

    /**
     * Milliseconds. drawHeader divides by it, so it must not be 0 while a header slides.
     */
    public void setPinnedHeaderAnimationDuration(int duration) {
        animationDuration = duration;
    }
}
