/*
 * When the search field is tapped, sets the same text again and restores the cursor, so the
 * auto-complete list reopens for the current text.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

final class SearchInputClickListener implements View.OnClickListener {
    private SearchFragmentBase fragment;

    SearchInputClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String filterText = fragment.autoCompleteView.getText().toString();
        // The cursor position is read before setText moves it.
        int selectStart = fragment.autoCompleteView.getSelectionStart();
        fragment.autoCompleteView.setText(filterText);
        fragment.autoCompleteView.setSelection(selectStart);
    }
}
