package com.ss.android.article.base.feature.main;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a page: the page closes.
 */
final class PageFinishListener implements View.OnClickListener {
    private final Activity activity;

    PageFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
