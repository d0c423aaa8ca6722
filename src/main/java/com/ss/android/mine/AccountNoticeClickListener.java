package com.ss.android.mine;

import android.view.View;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.utils.ThrottledClickListener;

/** The settings' account row (shown when logged in): opens the account's platform binding page. */
final class AccountNoticeClickListener extends ThrottledClickListener {
    private final BaseSettingActivity activity;

    AccountNoticeClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        AccountDataManager.openAuthorizeActivity(activity, null);
    }
}
