/*
 * Refreshes the page counter and save button for the selected page whenever the pager adapter
 * reports a data change.
 */
package com.ss.android.article.common;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
    private ThumbPreviewActivity activity;

    AdapterObserver(ThumbPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        activity.updatePage(activity.selectedIndex);
    }
}
