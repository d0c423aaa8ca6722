package com.ss.android.article.base.feature.search;

/**
 * Callback with a single method, refresh(). Implementers decide what it reloads.
 */
public interface SearchCallback {
    public abstract void refresh();
}
