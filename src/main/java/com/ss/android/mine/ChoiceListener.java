/*
 * Receives the position picked in the font size dialog, closes the dialog and passes that position
 * unchanged to BaseSettingActivity.setFontSize.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

final class ChoiceListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    ChoiceListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settingActivity.setFontSize(which);
    }
}
