/*
 * Watches the debug account field of MineFragment and, whenever its text is not empty, stores that
 * text with ":10304" appended as the debug host in the fragment's AppSettings2.
 */
package com.ss.android.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AccountInputWatcher implements TextWatcher {
    private MineFragment fragment;

    AccountInputWatcher(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, as after clearing the field, leaves the previous debug host in place.
        if (!TextUtils.isEmpty(s)) {
            this.fragment.appInstance.setDebugHost(s.toString() + ":10304");
        }
    }
}
