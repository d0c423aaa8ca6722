/*
 * Reacts to the detail scroll view. A scroll toggles the expanded toolbar around a 340 offset,
 * fades the title bar in or out as the header scrolls under it, and flags when the header has been
 * fully passed. It then refreshes the view state and notifies any scroll listener. Reaching the
 * top refreshes the state, and toolbar visibility changes drive the activity's info title bar.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.util.ViewAnimations;

final class ScrollViewListener implements DetailScrollView.ScrollListener {
    private NewArticleDetailFragment fragment;

    ScrollViewListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onScrolled(int scrollY) {
        // Expansion switches only while the fragment is not collapsed, and only when the offset
        // crosses 340. At 350 with expanded false the toolbar expands, and at 300 with expanded
        // true it collapses.
        if (!this.fragment.isCollapsed) {
            if (scrollY >= 340 && !this.fragment.expanded) {
                this.fragment.setToolbarExpanded(true);
            } else if (scrollY < 340 && this.fragment.expanded) {
                this.fragment.setToolbarExpanded(false);
            }
        }
        if (this.fragment.titleBar != null && this.fragment.titleHeightOffset > 0) {
            // The fade threshold is the header height minus titleHeightOffset, for example 600 -
            // 100 = 500. titleShown limits each fade to one call per crossing.
            if (scrollY >= this.fragment.headerView.getHeight() - this.fragment.titleHeightOffset && !this.fragment.titleShown) {
                this.fragment.titleShown = true;
                ViewAnimations.fadeIn(this.fragment.titleBar);
            } else if (scrollY < this.fragment.headerView.getHeight() - this.fragment.titleHeightOffset && this.fragment.titleShown) {
                this.fragment.titleShown = false;
                ViewAnimations.fadeOut(this.fragment.titleBar);
            }
        }
        // titleChecked is set once the whole header has scrolled by; ListScrollListener clears it
        // again.
        if (!this.fragment.titleChecked && scrollY >= this.fragment.headerView.getHeight()) {
            this.fragment.titleChecked = true;
        }
        this.fragment.updateViewState(this.fragment.viewState);
        if (this.fragment.onScrollListener != null) {
            this.fragment.onScrollListener.notifyScrolled();
        }
    }

    @Override
    public final void onScrollTop() {
        NewArticleDetailFragment.refreshState(this.fragment.viewState);
    }

    @Override
    public final void onToolbarStateChanged(boolean visible) {
        if (this.fragment.article != null && !this.fragment.isStale()) {
            NewDetailActivity detailActivity = (NewDetailActivity) this.fragment.getActivity();
            // The info title bar shows only for an article with special flags while the toolbar is
            // visible.
            boolean showInfo = this.fragment.article.hasSpecialFlags() && visible;
            detailActivity.titleBar.setInfoTitleBarVisibility(showInfo);
        }
    }
}
