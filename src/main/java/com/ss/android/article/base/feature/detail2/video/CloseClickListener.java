/*
 * Closes the extended-link page when its close button is tapped, by finishing the activity that
 * created the listener.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

/**
 * 点击关闭按钮
 */
final class CloseClickListener implements View.OnClickListener {

    private VideoExtendLinkActivity activity;

    CloseClickListener(VideoExtendLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
