/*
 * Public pull-to-refresh loading layout factory with the same style-to-layout mapping as
 * ArticleLoadingLayoutFactory.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ss.android.article.base.ResourceIds;
import com.ss.android.article.base.ui.AdPullLoadingLayout;
import com.ss.android.article.base.ui.PullLoadingLayout;

public final class LoadingLayoutFactory implements PullToRefreshBase.a {

    @Override
    public final LoadingLayout createLoadingLayout(final Context context, final PullToRefreshBase.Mode mode,
            final PullToRefreshBase.Orientation scrollDirection, final TypedArray attr) {
        LoadingLayout layout = null;
        // The style defaults to 2 when attr is null or lacks the attribute. A style of 0 gives the
        // rotate layout, 1 the flip layout and 3 the ad layout. A style of 2 or any other value,
        // for example 9, gives PullLoadingLayout.
        int style = (attr != null) ? attr.getInteger(ResourceIds.PTR_ANIMATION_STYLE, 2) : 2;
        switch (style) {
            case 0:
                layout = PullToRefreshBase.AnimationStyle.ROTATE.createLoadingLayout(context, mode, scrollDirection, attr);
                break;
            case 1:
                layout = PullToRefreshBase.AnimationStyle.FLIP.createLoadingLayout(context, mode, scrollDirection, attr);
                break;
            case 3:
                layout = new AdPullLoadingLayout(context, mode, scrollDirection, attr);
                break;
            case 2:
            default:
                layout = new PullLoadingLayout(context, mode, scrollDirection, attr);
                break;
        }
        return layout;
    }
}
