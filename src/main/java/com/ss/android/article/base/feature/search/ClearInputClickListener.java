/*
 * Forwards a click on the clear button to the fragment's clearInput, which logs clear_input,
 * empties the field and reopens the keyboard.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
    private SearchFragmentBase fragment;

    ClearInputClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.clearInput();

    }

}
