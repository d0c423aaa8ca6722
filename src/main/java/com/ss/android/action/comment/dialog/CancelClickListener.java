/*
 * Handles a cancel click on the comment dialog: logs a write_cancel event with the article's item
 * id, then hides the keyboard and dismisses the dialog unless its loading view is visible.
 */
package com.ss.android.action.comment.dialog;

import android.view.View;

import com.ss.android.common.event.EventLogger;

/**
 * 取消发表评论
 */
final class CancelClickListener implements View.OnClickListener {
    private WriteCommentDialog dialog;

    CancelClickListener(WriteCommentDialog writeCommentDialog) {
        dialog = writeCommentDialog;
    }

    @Override
    public final void onClick(View theCancelButton) {
        // Stays 0 when no article is attached, so the event is still logged.
        long itemId = 0;
        if (dialog.article != null) {
            itemId = dialog.article.itemId;
        }
        EventLogger.onEvent(dialog.context, "comment", "write_cancel", itemId, 0);
        // The event is logged before this check, so it is recorded even when the dialog stays
        // open.
        if (dialog.loadingView.getVisibility() == View.VISIBLE) {
            // 加载视图显示时不关闭弹窗
            return;
        }
        dialog.inputMethodManager.hideSoftInputFromWindow(dialog.editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
