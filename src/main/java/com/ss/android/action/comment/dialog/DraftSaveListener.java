package com.ss.android.action.comment.dialog;

import android.content.DialogInterface;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.newmedia.browser.DialogActionListener;

/**
 * 输入框关闭监听器
 */
final class DraftSaveListener implements DialogActionListener {
    private WriteCommentDialog dialog;

    DraftSaveListener(WriteCommentDialog writeCommentDialog) {
        dialog = writeCommentDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // sourceType 0 means no draft is pending. It is set back to 0 at the end, so a second
        // dismiss cannot overwrite the saved draft.
        if (dialog.sourceType == 0) {
            return;
        }


        String content = null;
        if (dialog.editText != null) {
            content = dialog.editText.getText().toString();
        }

        // The draft is kept only when this check on the typed text fails; otherwise nothing is
        // stored and sourceType stays as it is.
        if (android.support.a.a.AppHelpers.isEmpty(content)) {
            return;
        }
        switch (dialog.sourceType) {
            case 1:
                // Draft format is the MD5 of the target id, then "---", then the text. For
                // example, groupId 42 gives md5("42") + "---" + text, the key restoreDraft looks
                // for. This needs article to be set for source type 1.
                WriteCommentDialog.itemDraft = Md5Util.getStringMd5(String.valueOf(dialog.article.groupId))
                        + "---" + content;
                break;
            case 2:
                WriteCommentDialog.postDraft =  Md5Util.getStringMd5(String.valueOf(dialog.replyToCommentId))
                        + "---" + content;
                break;
            default:
                break;
        }
        dialog.sourceType = 0;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {

    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Each time the dialog is shown, focus goes back to the input box.
        dialog.focusInput();
    }
}
