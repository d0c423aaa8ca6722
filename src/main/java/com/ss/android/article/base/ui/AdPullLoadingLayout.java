/*
 * A pull-to-refresh loading header that can carry an ad image in addition to the parent's content.
 * The constructor looks up the ad image view and starts it INVISIBLE. bindAd stores a valid
 * RefreshAd with its tag and has RefreshAdManager bind it into that view. While the lowest bit of
 * l is clear and the image view exists, e() hides the inherited child views and getContentSize
 * leaves out the image height. Once that bit is set, a(int) removes the image from layout instead.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager.RefreshAd;
import com.ss.android.essay.criticism.R;

public final class AdPullLoadingLayout extends PullLoadingLayout {

    private Context appContext;

    public String adTag;

    public RefreshAd currentAd;

    public AdPullLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        appContext = context;
        // INVISIBLE rather than GONE, so the ad image still takes its space in layout.
        b_3 = (ImageView) findViewById(R.id.a0q);
        UIUtils.setViewVisibility(b_3, View.INVISIBLE);
    }

    @Override
    public final void a(int state) {
        super.a(state);
        // With the lowest bit of l set, the ad image is taken out of layout after the parent has
        // handled the state.
        if ((l & 1) == 1) {
            UIUtils.setViewVisibility(b_3, View.GONE);
        }
    }

    /**
     * 绑定广告view
     */
    public final void bindAd(Object adData, String adTag) {
        // Any other input leaves currentAd and adTag unchanged: non-RefreshAd or invalid data, a
        // set low bit of l, or a missing image view.
        if (adData instanceof RefreshAd && ((RefreshAd) adData).isValid() && (l & 1) != 1
                && b_3 != null) {
            currentAd = (RefreshAd) adData;
            this.adTag = adTag;
            RefreshAdManager.getInstance(appContext).bindAdView(appContext, currentAd, b_3);
        }
    }

    @Override
    public final void e() {
        super.e();
        if ((l & 1) != 1 && b_3 != null) {
            UIUtils.setViewVisibility(c_3, View.GONE);
            UIUtils.setViewVisibility(e_3, View.GONE);
            UIUtils.setViewVisibility(f, View.GONE);
            UIUtils.setViewVisibility(g_3, View.GONE);
            UIUtils.setViewVisibility(h, View.GONE);
        }
    }

    public final int getAdHeight() {
        // -1 means there is no ad image view. A view that has not been laid out yet gives 0.
        return b_3 != null ? b_3.getHeight() : -1;
    }

    @Override
    public final int getContentSize() {
        if ((l & 1) != 1 && b_3 != null) {
            // Example: a content size of 300 with a 100-pixel ad image gives 200.
            // PullLoadingLayout.a(float) uses that value to compute pull progress.
            return super.getContentSize() - b_3.getHeight();
        }
        return super.getContentSize();
    }

    public final RefreshAd getCurrentAd() {
        return currentAd;
    }

    public final boolean hasAd() {
        // A stored ad that has since become invalid counts as no ad.
        return currentAd != null && currentAd.isValid();
    }
}
