package com.ss.android.article.base.feature.detail.view;

import com.ss.android.article.base.feature.detail2.article.web.ArticleWebClient;

/** The interaction helper of an article page's web client. */
public final class DefaultInteractionHelper implements InteractionHelper {
    private final ArticleWebClient client;

    /** The url of the page the client shows, as last handled. */
    public String pageUrl;

    public DefaultInteractionHelper(ArticleWebClient client) {
        this.client = client;
    }

    @Override
    public void handleUrl(String url) {
        // Only records the url, including null; the page is not loaded here.
        this.pageUrl = url;
    }
}
