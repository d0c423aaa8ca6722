package com.ss.android.article.base.feature.search;

/**
 * Host of a search page. finishSearch() closes the search the host's way (stay-time logging and
 * the exit animation, for example) instead of a plain finish.
 */
public interface SearchCallback {
    public abstract void finishSearch();
}
