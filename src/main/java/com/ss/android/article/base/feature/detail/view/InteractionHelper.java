package com.ss.android.article.base.feature.detail.view;

/** Handles the reader's interactions with the web content of a detail page. */
public interface InteractionHelper {
}
