/*
 * Click listener that finishes the SubscriptionActivity it was built with, whichever view was
 * clicked.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

final class SubscriptionFinishListener implements View.OnClickListener {
    
    private SubscriptionActivity activity;
    
    SubscriptionFinishListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
}
