/*
 * Handles the choice in the copy dialog by putting the captured post text on the clipboard, using
 * the holder's activity as the context.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.DialogInterface;

final class CopyDialogClickListener implements DialogInterface.OnClickListener {
    private CopyLongClickListener parent;
    private CharSequence text;

    CopyDialogClickListener(CopyLongClickListener copyLongClickListener, CharSequence text) {
        this.parent = copyLongClickListener;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.bytedance.common.utility.clipboard.ClipboardUtils.setText(parent.owner.activity, "", this.text);
    }
}
