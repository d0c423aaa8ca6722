/*
 * On a long press, adds a PhoneInputWatcher to the account field and shows the hidden panel and
 * both edit fields; returning true consumes the press.
 */
package com.ss.android.mine;

import android.view.View;

final class MineLongClickListener implements View.OnLongClickListener {
    final MineFragment fragment;

    MineLongClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.fragment.accountEdit.addTextChangedListener(new PhoneInputWatcher(this));
        this.fragment.hiddenPanel.setVisibility(View.VISIBLE);
        this.fragment.accountEdit.setVisibility(View.VISIBLE);
        this.fragment.nickEdit.setVisibility(View.VISIBLE);
        return true;
    }
}
