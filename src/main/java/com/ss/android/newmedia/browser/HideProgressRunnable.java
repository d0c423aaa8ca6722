package com.ss.android.newmedia.browser;

import android.view.View;

/** Hides the page progress bar of the browser once the page finished (posted with a delay). */
final class HideProgressRunnable implements Runnable {
    private final BrowserFragment fragment;

    HideProgressRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The bar may be gone when the delayed run comes; then nothing is done.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
