/*
 * Keeps the report screen's right button enabled only while option 0 is selected and the input box
 * holds text; other options leave the button as it is.
 */
package com.ss.android.article.base.feature.user.social;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 评论文字监听器
 */
final class CommentTextWatcher implements TextWatcher {

    private ReportActivity activity;

    CommentTextWatcher(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit text itself rather than s, so the check sees the box's full current
        // content after each change.
        String input = activity.inputEditText.getText().toString();
        if (activity.selectedOption == 0) {
            if (android.support.a.a.AppHelpers.isEmpty(input)) {
                activity.mRightBtn.setEnabled(false);
            } else {
                activity.mRightBtn.setEnabled(true);
            }
        }
    }

}
