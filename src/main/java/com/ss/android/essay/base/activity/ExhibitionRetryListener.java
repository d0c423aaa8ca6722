package com.ss.android.essay.base.activity;

import android.view.View;

/** The retry button shown when the essay could not be fetched: builds the screen again. */
final class ExhibitionRetryListener implements View.OnClickListener {
    private final ExhibitionActivity activity;

    ExhibitionRetryListener(ExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hidden before initViews, so the rebuild starts without the button showing.
        v.setVisibility(View.GONE);
        activity.initViews();
    }
}
