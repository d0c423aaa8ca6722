package com.ss.android.article.base.feature.app.browser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.newmedia.webview.BaseWebViewClient;

/**
 * The in-app browser's web client: web pages load in the view; any other scheme (tel:, mailto:,
 * an app's own scheme) goes to the app that handles it.
 */
public class BrowserWebViewClient extends BaseWebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        // Lower-cased only for the scheme test; the intent opens the url as given.
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file:")) {
            // False lets the web view load these schemes itself.
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required when the view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // No app handles the scheme: the page stays as it is.
        }
        // True even when no app took the url, so the web view never tries to load an unknown
        // scheme.
        return true;
    }
}
