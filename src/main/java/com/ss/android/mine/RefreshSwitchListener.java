/*
 * Records a change of the back-refresh switch in AppSettings2. It updates backRefresh, adds
 * "back_refresh" to pendingSettingKeys, marks the settings dirty and sets the activity's
 * settingsChanged flag.
 */
package com.ss.android.mine;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.ui.view.SwitchButton;

final class RefreshSwitchListener implements SwitchButton.OnCheckStateChangeListener {
    private BaseSettingActivity settingActivity;

    RefreshSwitchListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final boolean onCheckStateChange(boolean newState) {
        // A state equal to the stored value changes nothing, and returning true always lets the
        // switch flip.
        if (newState != this.settingActivity.app.backRefresh) {
            AppSettings2 settings = this.settingActivity.app;
            if (newState != settings.backRefresh) {
                settings.pendingSettingKeys.add("back_refresh");
                settings.backRefresh = newState;
                settings.settingsDirty = true;
            }
            this.settingActivity.settingsChanged = true;
        }
        return true;
    }
}
