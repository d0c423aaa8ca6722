package com.ss.android.article.base.feature.detail.view;

/** Handles what the reader does in an article page: handleUrl is told the page url it shows. */
public interface InteractionHelper {
    /**
     * The url arrives as given; nothing here rules out null or an empty value.
     */
    void handleUrl(String url);
}
