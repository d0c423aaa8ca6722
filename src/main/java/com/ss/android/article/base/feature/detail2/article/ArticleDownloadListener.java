/*
 * Forwards WebView download requests to the fragment's startDownload with the URL, user agent and
 * MIME type; the content disposition and content length are not passed on.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.webkit.DownloadListener;

final class ArticleDownloadListener implements DownloadListener {
    private NewArticleDetailFragment fragment;

    ArticleDownloadListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.fragment.startDownload(url, userAgent, mimetype);
    }
}
