/*
 * Click handler for each reason cell. It toggles that reason in the shared selection map, then
 * refreshes the dialog's title and button text from the new selection count.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

final class ReasonClickListener implements View.OnClickListener {
    private DislikeDialog dialog;

    ReasonClickListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View onClick) {
        DislikeDialog.toggleReasonSelection(onClick);
        dialog.updateTitle(DislikeDialog.selectedTags.size());
    }
}
