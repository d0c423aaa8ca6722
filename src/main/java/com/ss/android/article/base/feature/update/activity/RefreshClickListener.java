/*
 * On click, reloads the item detail by passing the activity's own updateItemSource back to its
 * loadItemDetail method.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {
    private UpdateDetailActivity activity;

    RefreshClickListener(UpdateDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.loadItemDetail(activity.updateItemSource);
    }
}
