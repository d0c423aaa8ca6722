/*
 * Adapts an SSWebView to the pull-to-refresh base class. The base obtains its refreshable view
 * from a(Context, AttributeSet), which returns a ScrollNotifyWebView. The constructors then attach
 * a shared static refresh listener plus this instance's chrome and web view clients. a() stores in
 * scrolledToTop whether the page is at its top, and the inner view's overScrollBy reads that flag
 * before forwarding over-scroll to AppHelpers.handleOverScroll, so the flag is only as current as
 * the last call to a(). Saving and restoring state are passed on to the web view.
 */
package com.ss.android.article.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.feature.app.browser.BrowserWebViewClient;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.webview.SSWebView;

public class PullToRefreshSSWebView extends PullToRefreshBase {
    /**
     * Static, so every instance registers the same listener object.
     */
    private static final PullToRefreshBase.b<SSWebView> refreshListener = new PullToRefreshBase.b();
    /**
     * Written by a() and read by ScrollNotifyWebView.
     */
    protected boolean scrolledToTop;
    private final WebChromeClient chromeClient = new ProgressChromeClient(this);
    private final WebViewClient webViewClient = new BrowserWebViewClient();

    @TargetApi(9)
    final class ScrollNotifyWebView extends SSWebView {
        private PullToRefreshSSWebView owner;

        public ScrollNotifyWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            owner = PullToRefreshSSWebView.this;
        }

        @Override
        protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The superclass result is returned unchanged; the extra call below only adds
            // pull-to-refresh handling.
            boolean overScrollBy = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            if (owner.scrolledToTop) {
                // The scroll range is the floored scaled content height minus the view's inner
                // height, never below zero: scale 1.5 and content height 1000 give 1500, so an 800
                // px view with no padding gives 700.
                android.support.a.a.AppHelpers.handleOverScroll(owner, deltaX, scrollX, deltaY, scrollY,
                        Math.max(0, (int) Math.floor((((SSWebView) owner.getRefreshableView()).getScale() * ((SSWebView) owner.getRefreshableView()).getContentHeight())) - ((getHeight() - getPaddingBottom()) - getPaddingTop())),
                        2, 1.5f, isTouchEvent);
            }
            return overScrollBy;
        }
    }

    public PullToRefreshSSWebView(Context context) {
        super(context);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        initWebView();
    }

    public PullToRefreshSSWebView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.a animationStyle) {
        super(context, mode, animationStyle);
        initWebView();
    }

    private void initWebView() {
        // Called from each constructor after super, so every instance gets the listener and its
        // own two clients.
        setOnRefreshListener(refreshListener);
        ((SSWebView) getRefreshableView()).setWebChromeClient(this.chromeClient);
        ((SSWebView) getRefreshableView()).setWebViewClient(this.webViewClient);
    }

    @Override
    protected final View a(Context context, AttributeSet attributeSet) {
        // Built with this layout's attributes, so XML attributes also reach the web view.
        SSWebView webview = new ScrollNotifyWebView(context, attributeSet);
        webview.setId(R.id.c4);
        return webview;
    }

    @Override
    protected final void a(Bundle bundle) {
        // Superclass state is restored first, then the web view's state from the same bundle.
        super.a(bundle);
        ((SSWebView) getRefreshableView()).restoreState(bundle);
    }

    @Override
    protected final boolean a() {
        // True only at scrollY 0; the result is also kept for overScrollBy.
        this.scrolledToTop = ((SSWebView) getRefreshableView()).getScrollY() == 0;
        return this.scrolledToTop;
    }

    @Override
    protected final void b(Bundle bundle) {
        super.b(bundle);
        ((SSWebView) getRefreshableView()).saveState(bundle);
    }

    @Override
    protected final boolean b() {
        // True once scrollY reaches the scaled content height minus the view height; padding is
        // not subtracted here. With scale 1 and content height 2000, a 600 px view is at the end
        // from scrollY 1400.
        return ((SSWebView) getRefreshableView()).getScrollY() >= ((int) Math.floor((((SSWebView) getRefreshableView()).getScale() * ((SSWebView) getRefreshableView()).getContentHeight()))
                - ((SSWebView) getRefreshableView()).getHeight());
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}
