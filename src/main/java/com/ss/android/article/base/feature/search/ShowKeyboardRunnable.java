/*
 * Opens the soft keyboard on the search field; onActivityCreated posts it with a 400 ms delay when
 * there is no initial keyword.
 */
package com.ss.android.article.base.feature.search;

import android.support.a.a.AppHelpers;

final class ShowKeyboardRunnable implements Runnable {
    private SearchFragmentBase fragment;

    ShowKeyboardRunnable(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AppHelpers.showSoftInput(fragment.context, fragment.autoCompleteView);
    }
}
