/*
 * Counts quick taps the same way DevModeClickListener does and shares its counter and
 * cacheTimestamp fields, but works only once networkOffline is set. It does nothing with the count
 * itself.
 */
package com.ss.android.mine;

import android.view.View;

final class DevModeCounterListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    DevModeCounterListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.settingActivity.networkOffline) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.settingActivity.cacheTimestamp < 1000 || this.settingActivity.cacheTimestamp == 0) {
                this.settingActivity.counter = this.settingActivity.counter + 1;
            } else {
                this.settingActivity.counter = 1;
            }
            this.settingActivity.cacheTimestamp = currentTimeMillis;
        }
    }
}
