package com.ss.android.article.base.feature.search;

import android.support.a.a.b;

/**
 * Posted with a delay so the input is laid out and focused first.
 */
final class ShowKeyboardRunnable implements Runnable {
    private SearchFragmentBase fragment;

    ShowKeyboardRunnable(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        b.a(fragment.context, fragment.autoCompleteView);
    }
}
