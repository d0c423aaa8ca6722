/*
 * Closes the dialog and sends the chosen position straight to setCommentMode; the index the dialog
 * reports is passed without any mapping.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    ItemSelectListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settingActivity.setCommentMode(which);
    }
}
