/*
 * Posted 400 ms after SearchResultFragment resumes. If the fragment is still active and the input
 * is still empty, it opens the drop-down, makes the input focusable, focuses it and shows the soft
 * keyboard.
 */
package com.ss.android.article.base.feature.search;

final class FocusInputRunnable implements Runnable {

    private SearchResultFragment fragment;

    FocusInputRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isActive() && fragment.autoCompleteView != null &&
                fragment.autoCompleteView.getText() != null && fragment.autoCompleteView.getText().length() == 0) {
            fragment.autoCompleteView.showDropDown();
            fragment.autoCompleteView.setFocusable(true);
            fragment.autoCompleteView.setFocusableInTouchMode(true);
            fragment.autoCompleteView.requestFocus();
            android.support.a.a.AppHelpers.showSoftInput(fragment.context, fragment.autoCompleteView);
        }
    }
}
