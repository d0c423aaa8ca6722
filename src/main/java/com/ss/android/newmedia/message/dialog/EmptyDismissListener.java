/*
 * Provides a dismiss listener whose callback ignores the dialog and does nothing.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // do nothing
    }
}
