package com.ss.android.sdk.activity;

import android.view.View;

/** The "write a comment" bar: opens the comment box, or sign-in first. */
final class WriteCommentClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    WriteCommentClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onWriteComment decides whether sign-in comes first.
        activity.onWriteComment();
    }
}
