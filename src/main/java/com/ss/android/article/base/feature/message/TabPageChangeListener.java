/*
 * Responds to page changes in MessageTabActvity. It allows swipe-to-finish only on the first page,
 * logs views of pages 1 and 2 with or without a badge, and then clears the selected tab's badge.
 */
package com.ss.android.article.base.feature.message;

import android.support.v4.view.ViewPager;

import com.ss.android.common.event.EventLogger;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private MessageTabActvity activity;

    TabPageChangeListener(MessageTabActvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int index) {
        // The swipe overlay is enabled only on page 0, so swipes on the other pages are left to
        // the pager.
        activity.mSwipeOverlay.setSwipeEnabled(index == 0);
        if (index == 1) {
            // The badge count is read before the setTipNumber(0) call at the end of this method.
            // Reversing the order would always log the without-badge label.
            String label = activity.indicators[1].tipNumber > 0 ? "display_digg_with_badge" : "display_digg_without_badge";
            EventLogger.onEvent(activity, "message_list", label);
        } else if (index == 2) {
            String label = activity.indicators[2].tipNumber > 0 ? "display_notification_with_badge" : "display_notification_without_badge";
            EventLogger.onEvent(activity, "message_list", label);
        }
        activity.indicators[index].setTipNumber(0);
    }

}
