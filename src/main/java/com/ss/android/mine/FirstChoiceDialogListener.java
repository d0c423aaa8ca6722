/*
 * Click handler that opens a cancelable single-choice dialog preselected at the activity's
 * commentModeIndex; choosing an item goes to an ItemSelectListener built on the same activity, and
 * the negative button only closes the dialog.
 */
package com.ss.android.mine;

import android.view.View;

import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class FirstChoiceDialogListener implements View.OnClickListener {
    FirstChoiceDialogListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseSettingActivity activity1 = activity;
        // The index is read on every click, so the dialog shows the activity's current value
        // rather than one captured when the listener was built.
        int choice = activity1.commentModeIndex;
        ActionDialogBuilder build = NightModeHelper.createDialogBuilder(activity1);
        build.setTitle(R.string.my);
        build.setSingleChoiceItems(R.array.m, choice, new ItemSelectListener(activity1));
        build.setCancelable(true);
        build.setNegativeButton(R.string.c3, null);
        build.show();
    }

    private BaseSettingActivity activity;
}
