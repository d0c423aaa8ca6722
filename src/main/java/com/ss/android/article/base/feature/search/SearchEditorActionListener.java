/*
 * Starts a search from the keyboard's search action using the typed text and consumes the event;
 * any other action is left to default handling.
 */
package com.ss.android.article.base.feature.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private SearchFragmentBase fragment;

    SearchEditorActionListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        // IME_NULL also covers a plain Enter key; an empty query never exits here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_NULL) {
            // Passing null makes doSearch read the field, and false keeps the screen open on empty
            // text.
            fragment.doSearch(null, false);
            return true;
        }
        // Returning false lets the view apply its default handling for other actions.
        return false;
    }
}
