package com.ss.android.newmedia.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView. UiUtils tells it from plain web views to leave its own url handling alone.
 */
public class SSWebView extends WebView {
    public SSWebView(Context context) {
        super(context);
    }

    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These match WebView's constructors, so the view can be built in code or inflated from layout
     * xml with attributes and a default style.
     */
    public SSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
