/*
 * Routes a click on the view it is attached to into the fragment's exitSearch, which hides the
 * keyboard and then closes the search.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private SearchFragmentBase fragment;

    BackClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.exitSearch();
    }
}
