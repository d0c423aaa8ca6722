/*
 * Listener callbacks from PageList for load start, finish and failure. fullLoad is true for a
 * first load or a reload.
 */
package com.ss.android.article.common.pagelist;

public interface PageListListener {
    void onLoadFailed(boolean fullLoad, Throwable error);

    void onLoadStarted(boolean fullLoad, boolean flag);

    void onLoadFinished(boolean fullLoad, boolean flag);
}
