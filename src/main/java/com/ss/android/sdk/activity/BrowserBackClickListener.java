package com.ss.android.sdk.activity;

import android.view.View;

/** The back arrow of the title bar of BrowserActivity: the same as the back key. */
final class BrowserBackClickListener implements View.OnClickListener {
    private final BrowserActivity activity;

    BrowserBackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same path as the back key, so overrides of onBackPressed apply here too.
        activity.onBackPressed();
    }
}
