/*
 * Keeps the dialog's text within maxLength when limitLength is set, and otherwise refreshes the
 * dialog's counter after each edit.
 */
package com.ss.android.action.comment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入文字
 */
final class LimitTextWatcher implements TextWatcher {

    private WriteCommentDialog dialog;

    LimitTextWatcher(WriteCommentDialog writeCommentDialog) {
        dialog = writeCommentDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (dialog.limitLength) {
            int len = editable.length();
            if (len > dialog.maxLength) {
                // Deleting the excess triggers afterTextChanged again with the trimmed text, which
                // then reaches updateCounter; e.g. maxLength 100 and 103 characters deletes range
                // 100 to 103.
                editable.delete(dialog.maxLength, len);
            } else {
                dialog.updateCounter();
            }
        } else {
            dialog.updateCounter();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
