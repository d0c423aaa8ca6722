/*
 * Stores the browser-content switch in AppSettings2.sendBrowserContent as 1 for on and 0 for off,
 * marks the activity's settings as changed and always accepts the new state.
 */
package com.ss.android.mine;

import com.ss.android.common.ui.view.SwitchButton;

final class SwitchSettingListener implements SwitchButton.OnCheckStateChangeListener {
    private BaseSettingActivity settingActivity;

    SwitchSettingListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final boolean onCheckStateChange(boolean newState) {
        this.settingActivity.app.sendBrowserContent = newState ? 1 : 0;
        this.settingActivity.settingsChanged = true;
        return true;
    }
}
