/*
 * Starts a search in the fragment when the search text button is tapped.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Runs a search and leaves search on an empty query.
 */
final class SearchTextButtonClickListener implements View.OnClickListener {

    private SearchFragmentBase fragment;

    SearchTextButtonClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Passes a null first argument and true as the second; how they are used is decided by
        // doSearch.
        fragment.doSearch(null, true);
    }

}
