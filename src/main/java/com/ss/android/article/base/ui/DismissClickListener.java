/*
 * Click listener that calls dismissIfShowing on the dialog it was created with whenever its view
 * is clicked.
 */
package com.ss.android.article.base.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private BaseActionDialog dialog;

    DismissClickListener(BaseActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissIfShowing();
    }
}
