/*
 * On click, fades floatRefreshImage to full opacity over 200 ms. It then asks the adapter's
 * primary page, if one is still held, to refresh with reason 2.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * On Refresh button click
 */
final class RefreshButtonClickListener implements View.OnClickListener {

    private ArticleMainActivity activity;

    RefreshButtonClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.floatRefreshImage.animate().setDuration(200).alpha(1);

        RefreshablePage fragment = activity.pagerAdapter.getPrimaryFragment();
        if (fragment != null) {
            fragment.handleRefreshClick(2);
        }
    }

}
