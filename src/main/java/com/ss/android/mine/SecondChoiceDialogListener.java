/*
 * Click handler that opens a cancelable single-choice dialog preselected at the activity's
 * refreshModeIndex; choosing an item goes to a DialogOptionListener built on the same activity,
 * and the negative button only closes the dialog.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class SecondChoiceDialogListener implements View.OnClickListener {
    SecondChoiceDialogListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseSettingActivity activity1 = activity;
        // The index is read on every click, so the preselected item follows the activity's latest
        // value.
        int choice = activity1.refreshModeIndex;
        ActionDialogBuilder build = NightModeHelper.createDialogBuilder(activity1);
        build.setTitle(R.string.n3);
        build.setSingleChoiceItems(R.array.q, choice, new DialogOptionListener(activity1));
        build.setCancelable(true);
        build.setNegativeButton(R.string.c3, null);
        build.show();
    }

    private BaseSettingActivity activity;
}
