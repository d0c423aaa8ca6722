package com.ss.android.newmedia.browser;

import android.view.View;

/** The app-ad bar under the page takes taps itself, so they do not reach the page below. */
final class AdLayoutClickListener implements View.OnClickListener {
    /**
     * Does nothing; being set as the listener is what keeps the tap from the page.
     */
    @Override
    public void onClick(View v) {
    }
}
