/*
 * Tracks the pager's current page. The selected index is stored before updatePage is called,
 * because updatePage only refreshes the counter and save button when its argument matches
 * selectedIndex.
 */
package com.ss.android.article.common;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private ThumbPreviewActivity activity;

    PageChangeListener(ThumbPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        activity.selectedIndex = pageIndex;
        activity.updatePage(pageIndex);
    }
}
