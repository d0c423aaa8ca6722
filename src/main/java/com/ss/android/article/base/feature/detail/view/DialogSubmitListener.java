/*
 * Click listener that forwards a tap on the submit view to AddTopicDialog.onSendClicked.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.View;

final class DialogSubmitListener implements View.OnClickListener {
    private AddTopicDialog dialog;

    DialogSubmitListener(AddTopicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.onSendClicked();
    }
}
