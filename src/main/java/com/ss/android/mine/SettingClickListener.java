/*
 * Any click, whatever its view, asks the activity to show its flow mode dialog through
 * showFlowModeDialog.
 */
package com.ss.android.mine;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    SettingClickListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.settingActivity.showFlowModeDialog();
    }
}
