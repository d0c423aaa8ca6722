package com.ss.android.essay.base.activity;

import android.view.View;

/** The back arrow of the essay detail title bar: the same as the back key. */
final class ExhibitionBackListener implements View.OnClickListener {
    private final ExhibitionActivity activity;

    ExhibitionBackListener(ExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the arrow and the back key behave the same.
        activity.onBackPressed();
    }
}
