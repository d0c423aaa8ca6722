/*
 * Does what AccountInputWatcher does, but reaches the fragment through the MineLongClickListener
 * that created it: text that is not empty becomes the debug host with ":10304" appended.
 */
package com.ss.android.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PhoneInputWatcher implements TextWatcher {
    private MineLongClickListener listener;

    PhoneInputWatcher(MineLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is skipped, which leaves the last host in place.
        if (!TextUtils.isEmpty(s)) {
            this.listener.fragment.appInstance.setDebugHost(s.toString() + ":10304");
        }
    }
}
