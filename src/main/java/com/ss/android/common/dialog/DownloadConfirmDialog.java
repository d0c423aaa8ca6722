package com.ss.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog that asks before a web page's file is downloaded.
 */
public class DownloadConfirmDialog extends AlertDialog {
    /**
     * Built only with a context; the caller adds message and buttons.
     */
    public DownloadConfirmDialog(Context context) {
        super(context);
    }
}
