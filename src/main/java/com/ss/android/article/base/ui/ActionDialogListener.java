package com.ss.android.article.base.ui;

import android.content.DialogInterface;

/**
 * A cancelled action panel (back key, outside touch) is dismissed through the panel itself, so it
 * tells that the pop-up is gone.
 */
final class ActionDialogListener implements DialogInterface.OnCancelListener {
    private final BaseActionDialog dialog;

    ActionDialogListener(BaseActionDialog dialog) {
        this.dialog = dialog;
        // Registering in the constructor means creating the listener is enough to hook it to the
        // panel.
        dialog.setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
