/*
 * A pull-to-refresh header that uses a PullLoadingView in place of the library's image-based
 * indicator. The constructor takes that view from c_3 when it is one, sizes it according to the
 * app's loading-view style setting, and derives pullThreshold from its top margin. a(float) turns
 * the pull scale into a progress value for the view, and b() and d() start and clear its
 * animation. The drawable and image hooks are left empty. Subclasses such as AdPullLoadingLayout
 * override getContentSize, which feeds the progress calculation.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.a.d;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

public class PullLoadingLayout extends d {

    /**
     * Stays null when c_3 is not a PullLoadingView, and every method here then skips the
     * indicator.
     */
    private PullLoadingView loadingView;

    //下拉的高度距离，要和触屏的距离进行比例放大，一直拉到一定程度才显示小菊花。
    private float pullThreshold = -1;

    public PullLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);


        if (c_3 instanceof PullLoadingView) {
            loadingView = (PullLoadingView) c_3;
        }

        UIUtils.setViewBackground(this, getResources(), R.color.ag);

        if (loadingView != null) {
            // 14dp is the top margin for the old style. The new style lowers it to 12dp.
            int margin = (int) UIUtils.dip2Px(getContext(), 14);
            if (loadingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();

                if (!AppSettings2.getInstance().getAppSettings().isSSLoadingViewNewStyle()) {
                    lp.height = (int) UIUtils.dip2Px(getContext(), 26);
                    lp.width = (int) UIUtils.dip2Px(getContext(), 26);
                    lp.bottomMargin = (int) UIUtils.dip2Px(getContext(), 6);
                } else {
                    margin = (int) UIUtils.dip2Px(getContext(), 12);
                    lp.height = (int) UIUtils.dip2Px(getContext(), 16);
                    lp.width = (int) UIUtils.dip2Px(getContext(), 16);
                    lp.bottomMargin = (int) UIUtils.dip2Px(getContext(), 4);
                }

                lp.topMargin = margin;

                loadingView.setLayoutParams(lp);
            } else {
                // The size and margins are then left as inflated, but the threshold below is still
                // set.
                LogUtil.errorWithTag("SSLoadingLayout", "PullLoadingView's LayoutParams is not MarginLayoutParams.");
            }

            // Example: a 14dp margin gives a 16.8dp threshold, and a 12dp margin gives 14.4dp.
            // Without a loadingView the threshold stays -1, and a(float) then does nothing.
            pullThreshold = margin * 1.2f;
        }
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        //do nothing
    }

    @Override
    protected final void a() {

    }

    @Override
    protected final void c() {

    }

    @Override
    protected final void a(Drawable drawable) {

    }

    @Override
    protected final int a(PullToRefreshBase.Orientation orientation) {
        // The header layout is the same for every orientation.
        return R.layout.f3;
    }

    @Override
    protected int getDefaultDrawableResId() {
        // Returns a default image resource, although setLoadingDrawable and the image hooks ignore
        // drawables.
        return R.drawable.kd;
    }

    @Override
    protected final void b() {
        if (loadingView != null) {
            loadingView.startAnimation(null);
        }
    }

    @Override
    protected final void d() {
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }

    @Override
    protected final void a(float scaleOfLayout) {
        if (loadingView != null && pullThreshold > 0) {

            int contentWidth = getContentSize();

            // Progress starts only once the pull reaches the last pullThreshold pixels of the
            // content size. Example: a content size of 100 and a threshold of 16.8 give 0 below
            // scale 0.832, 6.8 (progress about 0.4) at 0.9, and 16.8 (progress 1) at 1.0.
            float pullingHeight = contentWidth * scaleOfLayout - (contentWidth - pullThreshold);

            if (pullingHeight < 0) {
                pullingHeight = 0.0f;
            }

            // The result is not capped, so scales above 1 give a progress above 1.
            float progress = pullingHeight / pullThreshold;

            loadingView.setPullProgress(progress);
        }

    }

    @Override
    public void setTheme(boolean isNightTheme) {
        super.setTheme(isNightTheme);
        if (loadingView != null) {
            loadingView.setTheme(isNightTheme);
        }
        // The background is applied again after super.setTheme, so it stays the one set here.
        UIUtils.setViewBackground(this, getResources(), R.color.ag);
    }
}
