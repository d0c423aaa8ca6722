/*
 * Unlocks debug info after a burst of quick taps. Taps less than 1000 ms apart add to the
 * activity's counter, and a slower tap restarts it at 1. At 5, the info text shows buildDebugInfo
 * and networkOffline is set, after which this listener ignores taps.
 */
package com.ss.android.mine;

import android.view.View;

final class DevModeClickListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    DevModeClickListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.settingActivity.networkOffline) {
            long currentTimeMillis = System.currentTimeMillis();
            // A zero timestamp counts as a quick tap. With taps 300 ms apart and the counter
            // starting at 0, the counts run 1 to 5, and the fifth tap unlocks the info.
            if (currentTimeMillis - this.settingActivity.cacheTimestamp < 1000 || this.settingActivity.cacheTimestamp == 0) {
                this.settingActivity.counter = this.settingActivity.counter + 1;
            } else {
                this.settingActivity.counter = 1;
            }
            if (this.settingActivity.counter >= 5) {
                this.settingActivity.infoText.setText(this.settingActivity.buildDebugInfo());
                this.settingActivity.networkOffline = true;
            }
            this.settingActivity.cacheTimestamp = currentTimeMillis;
        }
    }
}
