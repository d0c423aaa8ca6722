/*
 * Shows a cancelable confirmation dialog in which only the positive button does anything: it calls
 * the activity's dialogClickListener, where the confirmed action lives.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class ConfirmDialogClickListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    ConfirmDialogClickListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseSettingActivity activity = this.settingActivity;
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(activity);
        builder.setTitle(R.string.qi);
        builder.setMessage(R.string.h1);
        builder.setNegativeButton(R.string.c3, null);
        // The listener is read from the activity at click time, so whatever dialogClickListener
        // holds then runs on confirm. The negative button just closes the dialog.
        builder.setPositiveButton(R.string.d4, activity.dialogClickListener);
        builder.setCancelable(true);
        builder.show();
    }
}
