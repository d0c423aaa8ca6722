/*
 * Forwards every click on the view it is set on to the owning WriteCommentDialog's onSendClicked,
 * keeping no state of its own.
 */
package com.ss.android.action.comment.dialog;

import android.view.View;

/**
 * 点击发表按钮监听器
 */
final class ActionClickListener implements View.OnClickListener {
    private WriteCommentDialog dialog;

    ActionClickListener(WriteCommentDialog writeCommentDialog) {
        dialog = writeCommentDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.onSendClicked();
    }
}
