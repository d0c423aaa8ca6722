/*
 * Runnable that hides the fragment's banner tip when run, either posted with a 1500 ms delay after
 * a banner is shown or called directly when the list starts scrolling.
 */
package com.ss.android.article.base.feature.message;

final class HideBannerRunnable implements Runnable {
    private UpdateMessageFragment fragment;
    HideBannerRunnable(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hideBannerTip();
    }
}
