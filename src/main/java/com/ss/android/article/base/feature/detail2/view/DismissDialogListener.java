/*
 * Dismisses the dialog given at construction when the attached view is clicked.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
