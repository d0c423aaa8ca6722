/*
 * Carries out the confirm choice of the clear-history dialog. It logs a confirmation event chosen
 * by search type, closes the suggestion drop-down, deletes the stored history for that type from
 * the database and then tells the fragment through onHistoryCleared.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.common.event.EventLogger;

final class ClearHistoryClickListener implements DialogInterface.OnClickListener {

    private SearchFragmentBase fragment;

    ClearHistoryClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // Once the fragment's view is gone, the click does nothing at all.
        if (fragment.isViewValid()) {
            // Type 0 and type 2 log under different categories; any other type logs nothing but is
            // still cleared.
            if(fragment.getSearchType() == 0){
                EventLogger.onEvent(fragment.getActivity(),
                        "search_tab", "clear_history_sure");
            }else if(fragment.getSearchType() == 2){
                EventLogger.onEvent(fragment.getActivity(),
                        "sub_search_tab", "clear_history_confirm");
            }

            fragment.autoCompleteView.dismissDropDown();
            ArticleDbHelper.getInstance(fragment.context).clearSearchHistory(fragment.getSearchType());
            fragment.onHistoryCleared();
        }

    }

}
