/*
 * Adapts a view click into a DialogInterface click by reporting the held ConfirmDialog with
 * BUTTON_NEGATIVE to the wrapped listener.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;
    private DialogInterface.OnClickListener listener;

    public NegativeClickListener(ConfirmDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // With a null listener the click does nothing, and the dialog is not dismissed here either
        // way.
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
