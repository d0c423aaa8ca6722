/*
 * Closes the dialog and hands the tapped position straight to setRefreshMode, so the order of the
 * dialog's items decides which mode each position selects.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

final class DialogOptionListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    DialogOptionListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settingActivity.setRefreshMode(which);
    }
}
