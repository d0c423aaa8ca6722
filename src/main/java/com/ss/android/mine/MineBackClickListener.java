/*
 * Click handler that forwards every click to its MineActivity's onBackBtnClick and ignores the
 * clicked view.
 */
package com.ss.android.mine;

import android.view.View;

final class MineBackClickListener implements View.OnClickListener {
    MineBackClickListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackBtnClick();
    }

    private MineActivity activity;
}
