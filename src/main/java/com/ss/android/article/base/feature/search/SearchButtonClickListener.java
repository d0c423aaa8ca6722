/*
 * Runs the fragment's doSearch on the typed text; passing true makes an empty field close the
 * search instead of doing nothing.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    private SearchFragmentBase fragment;

    SearchButtonClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.doSearch(null, true);
    }

}
