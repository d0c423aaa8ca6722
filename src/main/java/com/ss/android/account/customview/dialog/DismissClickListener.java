/*
 * Click listener that dismisses the ConfirmDialog it was given; the dialog attaches it to its
 * title image.
 */
package com.ss.android.account.customview.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
