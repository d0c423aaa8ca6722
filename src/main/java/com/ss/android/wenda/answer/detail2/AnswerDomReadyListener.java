package com.ss.android.wenda.answer.detail2;

import android.webkit.WebView;

import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;

/**
 * When the answer page reports its DOM ready, the page counts as loaded and the loading bar goes.
 */
final class AnswerDomReadyListener implements DetailJsBridge.DomReadyListener {
    private AnswerDetailFragment fragment;

    AnswerDomReadyListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDomReady(WebView webView) {
        if (fragment.isActivityGone()) {
            return;
        }
        DetailViewState state = fragment.pageViews;
        // Only the current page's own web view is marked loaded. A ready from any other web view
        // still hides the loading bar.
        if (state != null && state.webView == webView) {
            state.pageLoaded = true;
        }
        fragment.hideLoadingBar();
    }
}
