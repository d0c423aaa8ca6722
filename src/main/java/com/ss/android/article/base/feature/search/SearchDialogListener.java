/*
 * Reacts to the clear-history dialog closing by turning off the always-visible flag that
 * showClearHistoryDialog turned on, so the drop-down again closes on focus loss. Cancel and show
 * are ignored.
 */
package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogActionListener;

final class SearchDialogListener implements DialogActionListener {
    private SearchFragmentBase fragment;

    SearchDialogListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onCancel(DialogInterface d) {
        // do nothing

    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // When the view is null, nothing happens.
        if (fragment.autoCompleteView != null) {
            fragment.autoCompleteView.setDropDownAlwaysVisiable(false);
        }
    }

    @Override
    public final void onShow(DialogInterface d) {
        // do nothing
    }

}
