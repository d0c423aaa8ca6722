/*
 * Shows the recommended apps page as a WebView inside the fragment, loading the url and optional
 * user agent passed in the arguments. The WebView is built with each view and destroyed with it.
 */
package com.ss.android.essay.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.newmedia.app.ContentFragment;
import com.ss.android.newmedia.browser.BrowserHelper;

/** The recommended apps page: a web page whose url comes in the arguments (BrowserHelper.ARG_URL). */
public class RecommendFragment extends ContentFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // The page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links followed on the page open inside this view rather than
        // in an external browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String userAgent = args != null ? args.getString(BrowserHelper.ARG_USER_AGENT) : null;
        // The default user agent is kept when the argument is missing or empty.
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        String url = args != null ? args.getString(BrowserHelper.ARG_URL) : null;
        // Without a url the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Destroying and clearing the WebView frees it; a later onCreateView builds a fresh one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
