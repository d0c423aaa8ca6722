// Stands in for the pull-to-refresh library's loading layout (not served): the header or footer
// that shows the pull state. The widget drives it through pullToRefresh / releaseToRefresh /
// refreshing / reset / onPull; a layout shows each state in its own way.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class LoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;
    /**
     * These labels are fixed here; the library loads them from string resources.
     */
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新…";

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        // The attrs array is ignored here; the library reads the header's background, text
        // appearance and drawables from it.
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
    }

    /** The size the pull is measured against: the layout's height (width when horizontal). */
    public int getContentSize() {
        return scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    /** How far the user pulled, 1.0 being the layout's full size. */
    public final void onPull(float scale) {
        onPullImpl(scale);
    }

    protected abstract void pullToRefreshImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void resetImpl();

    protected abstract void onPullImpl(float scale);

    public void setTheme(boolean night) {
    }

    public void setTextColor(int color) {
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    /** The drawable of the refreshing indicator. */
    public void setProgressDrawable(Drawable drawable) {
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    protected final CharSequence getPullLabel() {
        return pullLabel;
    }

    protected final CharSequence getReleaseLabel() {
        return releaseLabel;
    }

    protected final CharSequence getRefreshingLabel() {
        return refreshingLabel;
    }
}
