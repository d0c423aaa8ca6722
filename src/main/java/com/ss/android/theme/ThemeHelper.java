/*
 * createDialogBuilder is a direct pass-through to NightModeHelper, so dialogs built here get the
 * same theme; the private constructor blocks instances.
 */
package com.ss.android.theme;

import android.content.Context;

import com.ss.android.common.dialog.ActionDialogBuilder;

/**
 * Creates the app's alert dialog builder, in the current theme.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static ActionDialogBuilder createDialogBuilder(Context context) {
        return NightModeHelper.createDialogBuilder(context);
    }
}
