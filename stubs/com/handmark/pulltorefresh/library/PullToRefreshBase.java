// Stands in for the pull-to-refresh widget library (com.handmark.pulltorefresh.library, not
// served): a layout that puts a loading header (and footer) around a scrollable view, follows the
// pull gesture, and calls the refresh listener when the user pulls past the header and lets go.
// Only the members the app uses.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** How much harder than the finger the header moves: a pull of 200 px scrolls 100 px. */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private static a sLoadingLayoutFactory;

    private Mode mode;
    private Mode currentMode;
    private State state = State.RESET;
    private final a layoutFactory;
    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private g statisticsListener;
    private e touchHook;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean overScrollEnabled = true;
    private boolean beingDragged;
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    private final int touchSlop;
    private ValueAnimator scrollAnimator;
    private c overScrollListener;

    /**
     * Takes the over-scrolls of the wrapped view and passes them on to the listener set with
     * {@link #setOverScrollListener(c)}; ready before the wrapped view is made.
     */
    protected final c g = new c() {
        @Override
        public void a(int deltaY, int scrollY) {
            if (overScrollListener != null) {
                overScrollListener.a(deltaY, scrollY);
            }
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, sLoadingLayoutFactory);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, sLoadingLayoutFactory);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, sLoadingLayoutFactory);
    }

    public PullToRefreshBase(Context context, Mode mode, a factory) {
        this(context, null, mode, factory);
    }

    public PullToRefreshBase(Context context, Mode mode, final AnimationStyle style) {
        this(context, null, mode, new a() {
            @Override
            public LoadingLayout createLoadingLayout(Context c, Mode m, Orientation o, TypedArray attrs) {
                return style.createLoadingLayout(c, m, o, attrs);
            }
        });
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, a factory) {
        super(context, attrs);
        // The attribute set only reaches LinearLayout here: the pull mode stays as passed and the
        // loading layouts get a null TypedArray, while the library reads its own layout attributes
        // (mode, animation style, header look) from it.
        this.mode = mode;
        this.currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        this.layoutFactory = factory;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        refreshableView = a(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        updateUIForMode();
    }

    /** The loading layouts of every widget made after this call come from this factory. */
    public static void setAnimationStyle(a factory) {
        sLoadingLayoutFactory = factory;
    }

    private LoadingLayout createLoadingLayout(Context context, Mode forMode) {
        Orientation orientation = getPullToRefreshScrollDirection();
        LoadingLayout layout = layoutFactory != null
                ? layoutFactory.createLoadingLayout(context, forMode, orientation, null)
                : AnimationStyle.ROTATE.createLoadingLayout(context, forMode, orientation, null);
        if (layout == null) {
            layout = AnimationStyle.ROTATE.createLoadingLayout(context, forMode, orientation, null);
        }
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    // ---- what the subclass gives ----

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Makes the scrollable view this widget wraps. */
    protected abstract T a(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its start, so a pull shows the header. */
    protected abstract boolean a();

    /** Whether the view is scrolled to its end, so a pull shows the footer. */
    protected abstract boolean b();

    /** Restores the wrapped view's own state. */
    protected void a(Bundle state) {
    }

    /** Saves the wrapped view's own state. */
    protected void b(Bundle state) {
    }

    // ---- public api ----

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final State getState() {
        return state;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        // Only the flag and the mode decide here; the library instead checks the platform version
        // and whether the wrapped view's own over-scroll mode is OVER_SCROLL_NEVER, and does not
        // look at the mode.
        return overScrollEnabled && mode.permitsPullToRefresh();
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Same as {@link #isRefreshing()}. */
    public final boolean c() {
        return isRefreshing();
    }

    /** Ends a refresh: the header goes back out of sight. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Same as {@link #onRefreshComplete()}. */
    public final void d() {
        onRefreshComplete();
    }

    /** Starts a refresh as if the user pulled: the header scrolls in and the listener is called. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Same as {@link #setRefreshing()}. */
    public final void e() {
        setRefreshing();
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setStatisticsListener(g listener) {
        statisticsListener = listener;
    }

    public final void setOverScrollListener(c listener) {
        overScrollListener = listener;
    }

    public final void setOnTouchHook(e hook) {
        touchHook = hook;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /** The header layouts in use (the header, when the mode shows it). */
    public final List<com.handmark.pulltorefresh.library.a.d> getHeaderLayoutList() {
        List<com.handmark.pulltorefresh.library.a.d> list = new ArrayList<>();
        if (headerLayout instanceof com.handmark.pulltorefresh.library.a.d && mode.showHeaderLoadingLayout()) {
            list.add((com.handmark.pulltorefresh.library.a.d) headerLayout);
        }
        return list;
    }

    /** Sets texts, colors and theme on every loading layout at once. */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (mode.showHeaderLoadingLayout()) {
            proxy.add(headerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            proxy.add(footerLayout);
        }
        return proxy;
    }

    /** Scrolls the widget (and so the header) smoothly to a position. */
    public final void b(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    public final int getHeaderScroll() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
    }

    /** Moves the header by scrolling this layout; negative values show the header. */
    public final void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        value = Math.min(max, Math.max(-max, value));
        headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    /** Changes the pull state and lets the loading layouts show it. */
    public final void setState(State newState) {
        setState(newState, true);
    }

    final void setState(State newState, boolean doScroll) {
        state = newState;
        switch (newState) {
            case RESET:
                beingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0, null);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
            case OVERSCROLLING:
            default:
                break;
        }
        if (statisticsListener != null) {
            statisticsListener.a(newState);
        }
    }

    private void onRefreshing(boolean doScroll) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (!doScroll) {
            callRefreshListener();
            return;
        }
        int target = currentMode == Mode.PULL_FROM_END ? footerSize() : -headerSize();
        smoothScrollTo(target, new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        });
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private int headerSize() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? headerLayout.getWidth() : headerLayout.getContentSize();
    }

    private int footerSize() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? footerLayout.getWidth() : footerLayout.getContentSize();
    }

    private int getMaximumPullScroll() {
        int size = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getWidth() : getHeight();
        return Math.round(size / FRICTION);
    }

    private void smoothScrollTo(int target, final Runnable onDone) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int from = getHeaderScroll();
        if (from == target) {
            if (target == 0) {
                headerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
            }
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(from, target);
        scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onDone != null) {
                    onDone.run();
                }
            }
        });
        scrollAnimator.start();
    }

    // ---- layout ----

    private void updateUIForMode() {
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, lp);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, new LinearLayout.LayoutParams(lp));
        }
        refreshLoadingViewsSize();
        // Every mode other than PULL_FROM_END becomes PULL_FROM_START here, MANUAL_REFRESH_ONLY
        // included, so a manual refresh in that mode scrolls by the header size; the library keeps
        // MANUAL_REFRESH_ONLY as the current mode and scrolls to the footer.
        currentMode = mode != Mode.BOTH ? (mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START)
                : Mode.PULL_FROM_START;
    }

    /** The header and footer sit out of sight, before and after the wrapped view. */
    private void refreshLoadingViewsSize() {
        // Each shown layout is pushed out of sight by its own measured size, and the layouts keep
        // their size; the library sets both layouts to 1.2 times the maximum pull scroll and pads
        // by that amount.
        int header = mode.showHeaderLoadingLayout() ? measuredSize(headerLayout) : 0;
        int footer = mode.showFooterLoadingLayout() ? measuredSize(footerLayout) : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(-header, 0, -footer, 0);
        } else {
            setPadding(0, -header, 0, -footer);
        }
    }

    private int measuredSize(LoadingLayout layout) {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (layout.getWidth() > 0) {
                return layout.getWidth();
            }
            layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return layout.getMeasuredWidth();
        }
        if (layout.getHeight() > 0) {
            return layout.getHeight();
        }
        layout.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = w;
        final int height = h;
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
                if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                    if (lp.width != width) {
                        lp.width = width;
                        refreshableViewWrapper.requestLayout();
                    }
                } else if (lp.height != height) {
                    lp.height = height;
                    refreshableViewWrapper.requestLayout();
                }
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in a layout go into the wrapped view when it is a container.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    // ---- the pull gesture ----

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return a();
            case PULL_FROM_END:
                return b();
            case BOTH:
                return a() || b();
            default:
                return false;
        }
    }

    private float primary(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getX() : ev.getY();
    }

    private float secondary(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getY() : ev.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchHook != null && touchHook.a(ev)) {
            return true;
        }
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                startDragIfPulled(ev);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = primary(ev);
                    lastMotionX = initialMotionX = secondary(ev);
                    beingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return beingDragged;
    }

    /** Starts the drag once the finger moved past the touch slop toward a pull the mode allows. */
    private void startDragIfPulled(MotionEvent ev) {
        if (!isReadyForPull()) {
            return;
        }
        float p = primary(ev);
        float s = secondary(ev);
        float diff = p - lastMotionY;
        float oppositeDiff = s - lastMotionX;
        if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
            if (mode.showHeaderLoadingLayout() && diff >= 1f && a()) {
                lastMotionY = p;
                lastMotionX = s;
                beingDragged = true;
                if (mode == Mode.BOTH) {
                    currentMode = Mode.PULL_FROM_START;
                }
            } else if (mode.showFooterLoadingLayout() && diff <= -1f && b()) {
                lastMotionY = p;
                lastMotionX = s;
                beingDragged = true;
                if (mode == Mode.BOTH) {
                    currentMode = Mode.PULL_FROM_END;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Before the drag starts, a move here tries to start it and is always taken; the
                // library ignores such a move and returns false.
                if (!beingDragged) {
                    // The widget took the touch from its start (no child did): the drag starts here.
                    startDragIfPulled(ev);
                    return true;
                }
                lastMotionY = primary(ev);
                lastMotionX = secondary(ev);
                pullEvent();
                return true;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = primary(ev);
                    lastMotionX = initialMotionX = secondary(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0, null);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Follows the finger: moves the header and switches between pull and release states. */
    private void pullEvent() {
        int newScroll;
        int itemDimension;
        if (currentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = footerSize();
        } else {
            newScroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = headerSize();
        }
        setHeaderScroll(newScroll);
        // A zero header or footer size skips the arrow and state updates here; the library runs
        // them without this check.
        if (newScroll != 0 && !isRefreshing() && itemDimension > 0) {
            float scale = Math.abs(newScroll) / (float) itemDimension;
            currentLayout().onPull(scale);
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    // ---- saved state ----

    @Override
    protected final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        b(bundle);
        // Only the state and the mode are kept, by ordinal; the library stores its own int codes
        // and also keeps the current pull direction and the scrolling-while-refreshing and
        // show-while-refreshing flags.
        bundle.putInt("ptr_state", state.ordinal());
        bundle.putInt("ptr_mode", mode.ordinal());
        bundle.putParcelable("ptr_super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable saved) {
        if (saved instanceof Bundle) {
            Bundle bundle = (Bundle) saved;
            setMode(Mode.values()[bundle.getInt("ptr_mode", 0)]);
            super.onRestoreInstanceState(bundle.getParcelable("ptr_super"));
            State restored = State.values()[bundle.getInt("ptr_state", 0)];
            if (restored == State.REFRESHING || restored == State.MANUAL_REFRESHING) {
                setState(restored, true);
            }
            a(bundle);
            return;
        }
        super.onRestoreInstanceState(saved);
    }

    // ---- types ----

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** The built-in loading layouts: an arrow that turns (ROTATE) or flips (FLIP) with the pull. */
    public enum AnimationStyle {
        ROTATE, FLIP;

        public LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
            return new ArrowLoadingLayout(context, mode, orientation, attrs, this == FLIP);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Makes the loading layouts (see {@link #setAnimationStyle(a)}). */
    public interface a {
        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs);
    }

    /** The refresh of a web page: it reloads the page. */
    public static class b<V extends View> implements OnRefreshListener<V> {
        @Override
        public void onRefresh(PullToRefreshBase<V> refreshView) {
            View view = refreshView.getRefreshableView();
            if (view instanceof android.webkit.WebView) {
                ((android.webkit.WebView) view).reload();
            }
        }
    }

    /** Sees each touch first; returning true takes the gesture away from the widget's children. */
    public interface e {
        boolean a(MotionEvent ev);
    }

    /** Told of every pull state change (for the pull statistics). */
    public interface g {
        void a(State state);
    }

    /** Sets one thing on all loading layouts. */
    public static final class LoadingLayoutProxy {
        private final List<LoadingLayout> layouts = new ArrayList<>();

        void add(LoadingLayout layout) {
            if (layout != null) {
                layouts.add(layout);
            }
        }

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.setPullLabel(label);
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.setReleaseLabel(label);
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.setRefreshingLabel(label);
            }
        }

        public void setTextColor(int color) {
            for (LoadingLayout layout : layouts) {
                layout.setTextColor(color);
            }
        }

        public void setTheme(boolean night) {
            for (LoadingLayout layout : layouts) {
                layout.setTheme(night);
            }
        }

        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.setLoadingDrawable(drawable);
            }
        }

        public void setProgressDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.setProgressDrawable(drawable);
            }
        }
    }

    /** The built-in loading layout, made in code: an arrow and a label. */
    static final class ArrowLoadingLayout extends LoadingLayout {
        private final ImageView arrow;
        private final TextView label;
        private final boolean flip;

        ArrowLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs, boolean flip) {
            super(context, mode, orientation, attrs);
            this.flip = flip;
            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(LinearLayout.HORIZONTAL);
            inner.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            inner.setPadding(pad, pad, pad, pad);
            arrow = new ImageView(context);
            arrow.setImageResource(android.R.drawable.arrow_down_float);
            label = new TextView(context);
            label.setPadding(pad / 2, 0, 0, 0);
            inner.addView(arrow);
            inner.addView(label);
            addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setLabel(getPullLabel());
        }

        private void setLabel(CharSequence text) {
            label.setText(text);
        }

        @Override
        protected void onPullImpl(float scale) {
            // FLIP leaves the arrow still while pulling and turns it at once on release; the
            // library's FLIP layout turns it with a short animation.
            if (!flip) {
                arrow.setRotation(Math.min(scale, 1f) * 180f);
            }
        }

        @Override
        protected void pullToRefreshImpl() {
            arrow.setRotation(0f);
            setLabel(getPullLabel());
        }

        @Override
        protected void releaseToRefreshImpl() {
            arrow.setRotation(180f);
            setLabel(getReleaseLabel());
        }

        @Override
        protected void refreshingImpl() {
            // While refreshing, the arrow is only hidden; the library's ROTATE layout spins its
            // image and its FLIP layout shows a progress bar instead.
            arrow.setVisibility(View.INVISIBLE);
            setLabel(getRefreshingLabel());
        }

        @Override
        protected void resetImpl() {
            arrow.setVisibility(View.VISIBLE);
            arrow.setRotation(0f);
            setLabel(getPullLabel());
        }

        @Override
        public void setTextColor(int color) {
            label.setTextColor(color);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            arrow.setImageDrawable(drawable);
        }
    }
}
