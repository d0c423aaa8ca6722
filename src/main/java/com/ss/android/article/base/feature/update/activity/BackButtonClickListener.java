/*
 * Forwards a view click to the UpdateDetailActivity it was built with by calling onBackBtnClick;
 * it keeps no other state.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

final class BackButtonClickListener implements android.view.View.OnClickListener {
    private UpdateDetailActivity activity;

    BackButtonClickListener(UpdateDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onBackBtnClick();
    }
}
