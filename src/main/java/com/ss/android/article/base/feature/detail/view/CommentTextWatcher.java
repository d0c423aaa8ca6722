/*
 * Text watcher that calls AddTopicDialog.submit after every edit, so the send button is enabled
 * only while the trimmed text is non-empty; the other two callbacks do nothing.
 */
package com.ss.android.article.base.feature.detail.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {

    private AddTopicDialog dialog;

    CommentTextWatcher(AddTopicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        dialog.submit();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
