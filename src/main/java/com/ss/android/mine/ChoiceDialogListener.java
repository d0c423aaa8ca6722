/*
 * Opens a cancelable single-choice dialog of font sizes built from the R.array.k entries, with the
 * activity's current fontSizeIndex preselected. A pick goes to ChoiceListener, which closes the
 * dialog and applies it.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class ChoiceDialogListener implements View.OnClickListener {
    private BaseSettingActivity settingActivity;

    ChoiceDialogListener(BaseSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseSettingActivity activity = this.settingActivity;
        int index = activity.fontSizeIndex;
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(activity);
        builder.setTitle(R.string.mx);
        // fontSizeIndex is used as a position in R.array.k, and the picked position goes back
        // unchanged to setFontSize.
        builder.setSingleChoiceItems(R.array.k, index, new ChoiceListener(activity));
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.c3, null);
        builder.show();
    }
}
