package com.ss.android.newmedia.browser;

/**
 * Runs a second after the browser was told to load a url as a fresh start: the history before it
 * is dropped, so back leaves the page instead of returning to the previous one.
 */
final class PostLoadRunnable implements Runnable {
    private final BrowserFragment fragment;

    PostLoadRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The web view may be null a second later; then nothing is done.
        if (fragment.webView != null) {
            fragment.webView.clearHistory();
        }
    }
}
