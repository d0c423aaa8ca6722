/*
 * Forwards the pull-to-refresh view's scroll offsets, the new and old vertical positions, to the
 * tip panel so the fragment's visible tip can follow the list as it moves.
 */
package com.ss.android.article.base.feature.message;

final class ViewScrollListener implements com.handmark.pulltorefresh.library.e.a {
    private UpdateMessageFragment fragment;

    ViewScrollListener(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewScrollChanged(int l, int t, int oldl, int oldt) {
        if (fragment.tipHelper != null) {
            fragment.tipHelper.onListScrolled(fragment.refreshListView, t, oldt);
        }
    }
}
