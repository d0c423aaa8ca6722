/*
 * Turns a click on the dialog's negative view into a BUTTON_NEGATIVE callback on its listener;
 * with no listener set the click does nothing.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;
    CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        if (dialog.clickListener != null)
            dialog.clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

}
