/*
 * Handles clicks on the dialog's cancel button by dismissing the SavePicDialog, but only while its
 * activity is alive and the dialog is showing.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private SavePicDialog dialog;

    DismissClickListener(SavePicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isActivityAlive() && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
