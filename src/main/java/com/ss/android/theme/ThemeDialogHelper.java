/*
 * Passes the context straight to NightModeHelper.createDialogBuilder and returns its builder; the
 * class itself is never instantiated.
 */
package com.ss.android.theme;

import android.content.Context;

import com.ss.android.common.dialog.ActionDialogBuilder;

/**
 * Creates the app's alert dialog builder, in the current theme.
 */
public final class ThemeDialogHelper {
    private ThemeDialogHelper() {
    }

    public static ActionDialogBuilder createBuilder(Context context) {
        return NightModeHelper.createDialogBuilder(context);
    }
}
