/*
 * A SSWebView that reports its vertical scroll position to one optional listener each time
 * onScrollChanged runs.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.newmedia.webview.SSWebView;

public class ScrollNotifyWebView extends SSWebView {
    public interface OnScrollChangeListener {
        public void onScrolled(int scrollY);
    }

    /**
     * Only one listener is held, and a later call to the setter, including with null, replaces it.
     */
    private OnScrollChangeListener scrollListener;

    public ScrollNotifyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollNotifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollNotifyWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Any Exception from the superclass is swallowed, so the listener is still notified.
        try {
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception ex) {
            // ignore
        }
        if (scrollListener != null) {
            // Passes getScrollY() rather than the t argument.
            scrollListener.onScrolled(getScrollY());
        }
    }

    public void setOnScrollChangeListener(final OnScrollChangeListener listener) {
        scrollListener = listener;
    }
}
