/*
 * Turns a click on the dialog's positive view into a BUTTON_POSITIVE callback on its listener;
 * with no listener set the click does nothing.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;
    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.clickListener != null)
            dialog.clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

}
