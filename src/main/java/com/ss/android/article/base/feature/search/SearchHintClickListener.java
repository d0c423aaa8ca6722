package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Despite the name, this runs a search and leaves search on an empty query.
 */
final class SearchHintClickListener implements View.OnClickListener {

    private SearchFragmentBase fragment;

    SearchHintClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.doSearch(null, true);
    }

}
