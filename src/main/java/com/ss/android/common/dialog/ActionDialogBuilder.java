package com.ss.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder of the app's alert dialogs (title, message, buttons), in the app's dialog theme.
 */
public class ActionDialogBuilder extends AlertDialog.Builder {
    public ActionDialogBuilder(Context context) {
        super(context);
    }

    /**
     * themeResId picks the dialog theme in place of the context's default.
     */
    public ActionDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Shows view as the dialog's content (the same as setView). */
    public ActionDialogBuilder setCustomView(android.view.View view) {
        setView(view);
        return this;
    }
}
