/*
 * Bridges scroll callbacks to a DetailScrollView. Unless scrolling is locked, deltas are scaled to
 * 60% and truncated toward zero (e.g. 10 becomes 6, 3 becomes 1, -3 becomes -1). Web view scrolls
 * are passed through unchanged.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.View;

import com.ss.android.article.base.ui.MyWebView;

final class ScrollListenerAdapter implements ScrollListener {

    private DetailScrollView scrollView;

    ScrollListenerAdapter(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollDelta(int i) {
        if (!scrollView.scrollLocked) {
            int j = (int) ((float) i * 0.6F);
            scrollView.scrollBy(j);
        }
    }

    @Override
    public final void onWebViewScrolled(View view, int i, boolean flag, int j, int k) {
        MyWebView myWebView = (MyWebView) view;
        scrollView.onWebViewScrolled(myWebView, i, flag, j, k);
    }
}
