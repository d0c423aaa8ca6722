/*
 * Opens DevelopActivity on top of the settings activity, which serves as the Intent's context; no
 * extras are passed.
 */
package com.ss.android.mine;

import android.content.Intent;
import android.view.View;

final class DevelopActivityListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    DevelopActivityListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.settingActivity.startActivity(new Intent(this.settingActivity, DevelopActivity.class));
    }
}
