/*
 * Copies the debug nickname field into AppSettings2.nickName on every text change, with
 * surrounding whitespace trimmed.
 */
package com.ss.android.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.article.base.app.AppSettings2;

final class NickNameWatcher implements TextWatcher {
    private MineFragment fragment;

    NickNameWatcher(MineFragment mineFragment) {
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
        String inputValue = s.toString().trim();
        AppSettings2 settings = this.fragment.appInstance;
        // The field is written only when the trimmed text differs, so adding trailing spaces to
        // "abc" changes nothing, while an emptied field stores an empty string.
        if (inputValue != null && !inputValue.equals(settings.nickName)) {
            settings.nickName = inputValue;
        }
    }
}
