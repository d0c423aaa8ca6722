/*
 * On the decor view's first pre-draw it removes itself, so it runs once, and sends message 14 to
 * the activity's mainHandler. Returning true lets that draw proceed.
 */
package com.ss.android.article.base.feature.main;

import android.view.ViewTreeObserver;

final class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private ArticleMainActivity activity;

    FirstDrawListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeOnPreDrawListener(this);
        activity.mainHandler.sendEmptyMessage(14);
        return true;
    }

}
