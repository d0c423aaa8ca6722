/*
 * Defers a page selection: when run, it passes the stored position to the activity's
 * onPageSelected.
 */
package com.ss.android.article.base.feature.favorite;

final class TabSelectRunnable implements Runnable {
    private FavoriteActivity activity;

    private int position;

    TabSelectRunnable(FavoriteActivity fa, int pos) {
        this.activity = fa;
        this.position = pos;
    }

    @Override
    public final void run() {
        this.activity.onPageSelected(position);
    }
}
