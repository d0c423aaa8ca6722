package com.ss.android.article.base.feature.main;

import android.os.Looper;
import android.view.ViewTreeObserver;

/**
 * After main-window is shown.
 * Defer some work after draw finish.
 */
final class DeferredDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    final ArticleMainActivity mainActivity;
    
    DeferredDrawListener(ArticleMainActivity activity) {
        this.mainActivity = activity;
    }
    
    @Override
    public final boolean onPreDraw() {
        // One-shot: unregisters itself before doing anything else.
        mainActivity.getWindow().getDecorView().getViewTreeObserver()
                .removeOnPreDrawListener(this);
        mainActivity.hasLoadedStats = true;

        // apply the category list once the message queue is idle
        Looper.myQueue().addIdleHandler(new DeferredIdleHandler(this));
        return true;
    }

}
