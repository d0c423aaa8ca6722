/*
 * Asks for confirmation before logout. A throttled click on the view with id R.id.a31 builds a
 * dialog from the AccountConfigDelegate builder. Its positive button runs LogoutConfirmListener,
 * and its negative button only closes the dialog.
 */
package com.ss.android.mine;

import android.view.View;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;

final class LogoutClickListener extends ThrottledClickListener {
    private BaseSettingActivity settingActivity;

    LogoutClickListener(BaseSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onThrottledClick(View v) {
        // Clicks from a view with any other id do nothing.
        if (v.getId() == R.id.a31) {
            BaseSettingActivity activity = this.settingActivity;
            ActionDialogBuilder builder = AccountConfigDelegate.getInstance().getDialogBuilder(activity);
            builder.setMessage(R.string.oq);
            builder.setTitle(R.string.oj);
            builder.setPositiveButton(R.string.ol, new LogoutConfirmListener(activity));
            builder.setNegativeButton(R.string.c3, null);
            builder.create().show();
        }
    }
}
