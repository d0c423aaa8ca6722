/*
 * Handles taps on the dislike dialog's confirm button. It starts the dialog's hide animation, then
 * reports a confirmed dislike through the dialog's click handler when one is set.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.essay.criticism.R;

final class ConfirmClickListener implements View.OnClickListener {
    private DislikeDialog dialog;

    ConfirmClickListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View onClick) {
        try {
            // Only the view with the confirm button's id acts; any other view is ignored.
            if (onClick.getId() == R.id.mc) {
                dialog.dismissWithAnimation();
                if (dialog.clickHandler != null) {
                    dialog.clickHandler.host.onDislikeClick(true);
                }
            }
        } catch (Throwable t) {
            // A throwable from closing the dialog or from the handler is logged here and does not
            // leave the click callback.
            LogUtil.errorWithTag("DislikeDialog", "error occurs in DislikeDialog.clickedListener, " + t.toString());
        }
    }
}
