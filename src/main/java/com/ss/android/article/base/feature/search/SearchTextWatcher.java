/*
 * Watches the search field and, after every change, refreshes the enabled state of the search
 * buttons through updateClearButtons; the other two callbacks do nothing.
 */
package com.ss.android.article.base.feature.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.common.utility.LogUtil;

final class SearchTextWatcher implements TextWatcher {
    private SearchFragmentBase fragment;

    SearchTextWatcher(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is logged only in debug builds, with a null shown as the word null.
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("suggestion", "afterTextChanged Editable = " + (s == null ? "null" : s.toString()));
        }
        fragment.updateClearButtons();
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1,
            int arg2, int arg3) {
        // do nothing

    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
        // do nothing
    }
}
