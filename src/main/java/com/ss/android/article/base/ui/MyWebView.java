/*
 * Makes the web view's protected vertical scroll range public and derives from it the largest
 * scroll offset and whether the content is at the bottom.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The detail page's web view: it tells how far its content scrolls, so the page around it can
 * hand the scroll over between the web content and the views below it.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getMaxScrollY() {
        // Content shorter than the view gives 0. For example, a range of 800 and a height of 1000
        // give 0, so isScrolledToBottom is then always true.
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    public boolean isScrolledToBottom() {
        return getScrollY() >= getMaxScrollY();
    }
}
