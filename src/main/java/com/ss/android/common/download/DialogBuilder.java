package com.ss.android.common.download;

import android.content.Context;

import com.ss.android.common.dialog.ActionDialogBuilder;

/**
 * The dialog builder of the download pages.
 */
public class DialogBuilder extends ActionDialogBuilder {
    /**
     * Takes the default dialog theme of the context.
     */
    public DialogBuilder(Context context) {
        super(context);
    }
}
