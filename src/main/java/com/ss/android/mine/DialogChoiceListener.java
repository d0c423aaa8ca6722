/*
 * Closes the dialog and passes the tapped position unchanged to setFlowMode, so the order of the
 * dialog's items must match what setFlowMode expects.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    DialogChoiceListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settingActivity.setFlowMode(which);
    }
}
