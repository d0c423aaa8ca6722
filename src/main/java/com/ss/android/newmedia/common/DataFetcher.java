package com.ss.android.newmedia.common;

/** A page part that loads its content by url. */
public interface DataFetcher {
    /**
     * Loads the url; clearHistory asks that earlier pages be dropped from back history.
     */
    void loadUrl(String url, boolean clearHistory);
}
