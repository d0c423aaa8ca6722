/*
 * Runs the logout once the user confirms. With no network it shows a toast and stops. Otherwise it
 * logs the sign-out event and starts a high-priority LogoutTask on the activity's
 * AccountDataManager.
 */
package com.ss.android.mine;

import android.content.DialogInterface;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.LogoutTask;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    private BaseSettingActivity settingActivity;

    LogoutConfirmListener(BaseSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseSettingActivity activity = this.settingActivity;
        // The network check comes first, so an offline confirm neither logs an event nor starts
        // the task, and the user can confirm again later.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            com.bytedance.common.utility.UIUtils.displayToastWithIcon(activity, R.drawable.jv, R.string.nv);
            return;
        }
        EventLogger.onEvent(activity, "xiangping", "account_setting_signout");
        AccountDataManager accountManager = activity.accountManager;
        System.currentTimeMillis();
        new LogoutTask(accountManager, "LogoutThread", IRequest.Priority.HIGH).start();
    }
}
