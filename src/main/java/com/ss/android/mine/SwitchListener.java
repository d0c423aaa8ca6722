/*
 * Passes each new notification switch state to setNotificationEnabled and returns true, so the
 * switch always accepts the change.
 */
package com.ss.android.mine;

import com.ss.android.common.ui.view.SwitchButton;

final class SwitchListener implements SwitchButton.OnCheckStateChangeListener {
    private BaseSettingActivity settingActivity;

    SwitchListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final boolean onCheckStateChange(boolean newState) {
        this.settingActivity.setNotificationEnabled(newState);
        return true;
    }
}
