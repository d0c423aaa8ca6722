/*
 * Global-layout listener that keeps the fragment's extend-link view placed just below an anchor
 * view. It does this by setting the view's top margin to the anchor's height.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class TopMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private VideoDetailFragment fragment;
    private View anchorView;

    TopMarginLayoutListener(VideoDetailFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {
        // The params are reassigned only when the height has changed. setLayoutParams requests a
        // new layout, so an unconditional update would trigger this listener again on every pass.
        if (anchorView.getHeight() != ((ViewGroup.MarginLayoutParams) fragment.extendLinkView.getLayoutParams())
                .topMargin) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.extendLinkView
                    .getLayoutParams();
            layoutParams.topMargin = anchorView.getHeight();
            fragment.extendLinkView.setLayoutParams(layoutParams);
        }
    }
}
