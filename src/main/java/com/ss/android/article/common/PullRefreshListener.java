/*
 * Connects the pull-to-refresh gesture to the fragment's load routine. triggerLoad runs only while
 * the fragment reports no page load in progress, so a pull during loading starts nothing.
 */
package com.ss.android.article.common;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.newmedia.webview.SSWebView;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<SSWebView> {
    private BaseWebFragment fragment;

    PullRefreshListener(BaseWebFragment baseWebFragment) {
        this.fragment = baseWebFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<SSWebView> refreshBase) {
        // reload unless a page is loading
        if (!fragment.pageLoading) {
            fragment.triggerLoad();
        }
    }

}
