/*
 * Handles the cancel choice of the clear-history dialog by logging clear_history_cancel under
 * search_tab, but only while the fragment's view is valid and its search type is 0.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class CancelClearListener implements DialogInterface.OnClickListener {
    private SearchFragmentBase fragment;

    CancelClearListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // Other search types cancel silently, and the history itself is never touched here.
        if (fragment.isViewValid() && fragment.getSearchType() == 0) {
            EventLogger.onEvent(fragment.getActivity(),
                    "search_tab", "clear_history_cancel");
        }
    }
}
